/*
 * Holds the intent extra key for a download id, as defined by DownloadContract.
 */
package app.launch2;

import download.DownloadContract;

class ExtraKeys {
  final static String downloadIdKey = DownloadContract.ExtraKey.DOWNLOAD_ID.toString();
}
