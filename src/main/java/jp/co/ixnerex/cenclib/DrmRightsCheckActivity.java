/*
 * Launched by ExtendPlayerActivity for rights checks; inherits all its behavior from
 * DrmBrowserActivity.
 */
package jp.co.ixnerex.cenclib;

import drm.webview.DrmBrowserActivity;

public class DrmRightsCheckActivity extends DrmBrowserActivity {
}
