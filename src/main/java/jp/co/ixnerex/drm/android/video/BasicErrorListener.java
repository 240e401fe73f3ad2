/*
 * Turns each rights-session error callback into a reaction on one activity: it either shows a
 * numbered dialog through Activity.showDialog or finishes the activity, and unknown errors are
 * logged first.
 */
package jp.co.ixnerex.drm.android.video;

import android.app.Activity;
import android.util.Log;

import java.net.URISyntaxException;

import drm.rights.RightsSessions;
import errors.AcquireRightsException;
import errors.DcfHeaderException;
import errors.HdmiForbiddenException;
import errors.UnsupportedSchemeException2;
import network.NetworkUtil;

public abstract class BasicErrorListener implements RightsSessions.ErrorListener
{
    public BasicErrorListener(Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onAcquireError(AcquireRightsException e)
    {
        activity.showDialog(4321002);
    }

    @Override
    public void onBadRights(HdmiForbiddenException exception)
    {
        // Only a VideoPlayerActivity2 has its playback paused before the dialog; any other
        // activity just gets the dialog.
        if (activity instanceof VideoPlayerActivity2)
            ((VideoPlayerActivity2) activity).getVideoPlayer().getMediaPlayerControl().pause();
        activity.showDialog(4321031);
    }

    @Override
    public void onInvalidRights(DcfHeaderException e)
    {
        // Non-HTTP schemes keep 4321011. For HTTP schemes, no connection gives 4321021 and a
        // connection gives 4321012.
        int dialogId = 4321011;
        if (e.isHttpScheme())
            if (!NetworkUtil.isConnected(activity.getApplicationContext()))
                dialogId = 4321021;
            else
                dialogId = 4321012;
        activity.showDialog(dialogId);
    }

    @Override
    public void onInvalidUri(URISyntaxException e)
    {
        // terminate silently.
        activity.finish();
    }

    @Override
    public void onNotAllowed(UnsupportedSchemeException2 e)
    {
        // not allowed to use
        activity.finish();
    }

    @Override
    public void onUnknownError(Exception e)
    {
        Log.e("WsdBasicErrorListener", "OnErrorListener.onDefault()", e);
        activity.finish();
    }

    public final Activity activity;
}
