/*
 * Starts offline playback for a URI in three steps: it waits for DRM provisioning, moves to the UI
 * thread, then runs a parse task on the URI. When the task yields a playback source, the mode name
 * is set on it. The source is then sent as a local broadcast with action offline_part and the
 * source under the extra app_params.
 */
package app.offline;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.parcel.LaunchUriParser;

import app.util2.DrmProvisioner;

import app.launch.PlaybackSource;

public class OfflineHub {

    public static void launch(Activity activity, String mode, Uri uri) {
        DrmProvisioner.provisionAsync(activity, () ->
                postDownload(activity, mode, uri)
        );
    }

    private static void postDownload(Activity activity, String mode, Uri uri) {
        // Posting here means the task is always started on the UI thread, whatever thread the
        // provisioning callback runs on.
        activity.runOnUiThread(() ->
                startDownload(activity, mode, uri)
        );
    }

    private static void startDownload(Activity activity, String mode, Uri uri) {
        new LoadTask(activity, mode).execute(uri);
    }

    private static void broadcastParams(Context context, PlaybackSource params) {
        Log.d("OfflineHub:", "kickstart");
        // A null context or a null source ends the call quietly, and nothing is broadcast.
        if(context == null) {
            return;
        }
        if(params == null) {
            return;
        }
        Intent intent = new Intent("offline_part");
        intent.putExtra("app_params", params);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static class LoadTask extends LaunchUriParser.ParseTask {

        final String type;
        final Context context;

        public LoadTask(Context context, String type) {
            super();
            this.context = context;
            this.type = type;
        }

        @Override
        protected void onPostExecute(PlaybackSource params) {
            // A null result from the parse sends nothing.
            if(params == null) {
                return;
            }

            params.setLaunchModeName(type);
            broadcastParams(context, params);
        }
    }
}
