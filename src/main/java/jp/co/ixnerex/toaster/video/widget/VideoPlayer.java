package jp.co.ixnerex.toaster.video.widget;

import android.net.Uri;

import y4.a1_2;

/**
 * Player contract, on top of the controller host, for tracking the current video uri as an option.
 */
public abstract interface VideoPlayer extends MediaControllerHost {
    void setUriOption(a1_2<Uri> uriOpt);
    void beginPlayback();
    void reset();
    a1_2<Uri> getUriOption();
    void setVideoUri(Uri uri);
    a1_2<Uri> getVideoUriSignal();
}
