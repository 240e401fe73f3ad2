/*
 * Shows a secure web view and reports its start and stop to ActivityLifecycleHelper. The base
 * class's onStart and onStop run only through startTracking and stopTracking, not from the
 * overridden callbacks.
 */
package jp.co.ixnerex.toaster.video;

import app.obbezo.SecureWebView;

import app.analytics.ActivityLifecycleHelper;
import app.analytics.ActivityTrackable;

public class DrmRightsActivity extends SecureWebView implements ActivityTrackable {

    {
        ActivityLifecycleHelper.onActivityCreated(this);
    }

    @Override
    public void onStart() {
        // Does not call super.onStart; the base start runs only when startTracking is called.
        ActivityLifecycleHelper.onActivityStart(this);
    }

    @Override
    public void startTracking() {
        super.onStart();
    }

    @Override
    public void onStop() {
        ActivityLifecycleHelper.onActivityStop(this);
    }

    @Override
    public void stopTracking() {
        super.onStop();
    }
}
