/*
 * Contract for a screen that receives offline-content callbacks and exposes the request codes and
 * the result dispatch that ResultHostHelper uses.
 */
package app.ui;

import android.content.Intent;

import jp.co.ixnerex.cencplayerlib.offline.core.OfflineContentFragment;

public interface ResultHost extends OfflineContentFragment.OfflineListener {
    int getSettingsRequestCode();

    void dispatchActivityResult(int requestCode, int resultCode, Intent data);

    int getRequestCode();
}
