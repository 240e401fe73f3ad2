/*
 * Playback launcher for offline media files. getPriority gives 0.9 when isMediaFile accepts the
 * effective location and 0 otherwise. createIntent builds the Intent through PlayerIntentBuilder,
 * to which the constructor first passes this instance.
 */
package app.launch2;

import android.content.Context;
import android.content.Intent;

import app.launch.MediaInfo;
import app.launch.PlaybackSource;
import jp.co.ixnerex.cencplayerlib.offline.core.OfflineUtils;

public class OfflineLauncher implements Launcher {
    public OfflineLauncher() {
        PlayerIntentBuilder.install(this);
    }

    @Override // app.launch.PlaybackLauncher.Delegate
    public Intent createIntent(Context context, PlaybackSource playbackSource, MediaInfo mediaInfo, Long position) {
        return PlayerIntentBuilder.buildIntent(this, context, playbackSource, mediaInfo, position);
    }

    @Override // app.launch.PlaybackLauncher.Delegate
    public float getPriority(Context context, PlaybackSource playbackSource) {
        return isMediaFile(context, playbackSource.getEffectiveLocation()) ? 0.9f : 0.0f;
    }

    public boolean isMediaFile(Context context, String str) {
        OfflineUtils.ManifestType resolveManifestType = OfflineUtils.resolveManifestType(context, str, null);
        // An MPD manifest is rejected and a WSDCF one is accepted; any other location is judged by
        // its extension, so "Movie.MP4" passes.
        return OfflineUtils.ManifestType.MPD.equals(resolveManifestType) ? false : OfflineUtils.ManifestType.WSDCF.equals(resolveManifestType) ? true : str.toLowerCase().endsWith(".mp4");
    }
}
