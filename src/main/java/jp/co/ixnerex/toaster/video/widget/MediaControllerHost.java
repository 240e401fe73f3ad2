package jp.co.ixnerex.toaster.video.widget;

import android.content.Context;
import android.widget.MediaController;

import y4.a1_2;
import y4.g0_2;

/**
 * Holds at most one controller at a time; null means it has to be created again.
 */
public abstract interface MediaControllerHost {
    a1_2<g0_2<Context, MediaController>> getControllerFactorySignal();
    a1_2<MediaController> getControllerSignal();
    MediaController getController();
    void setController(MediaController controller);
    MediaController getMediaController();

    void addReadyCallback(y4.q_2<p5.w_2> callback);
    void prepare();

    MediaController createDefaultController();
    void release2();
}
