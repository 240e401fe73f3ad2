/*
 * Sends the download-complete library event as a broadcast limited to this app's own package.
 */
package app.launch2;

import android.content.Context;
import android.content.Intent;

public class DownloadBroadcaster {
    public static void sendDownloadComplete(Context context) {
        Intent intent = new Intent(LibraryEvent.DOWNLOAD_COMPLETE.toString()).setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
