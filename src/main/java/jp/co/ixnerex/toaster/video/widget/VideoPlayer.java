/*
 * Adds URI state and playback calls to MediaControllerHost; VideoPlayerHelper builds its shared
 * steps on these.
 */
package jp.co.ixnerex.toaster.video.widget;

import android.net.Uri;

import scala.Option;

public abstract interface VideoPlayer extends MediaControllerHost {
    void setUriOption(Option<Uri> uriOpt);
    void beginPlayback();
    void reset();
    Option<Uri> getUriOption();
    void setVideoUri(Uri uri);
    Option<Uri> getVideoUriSignal();
}
