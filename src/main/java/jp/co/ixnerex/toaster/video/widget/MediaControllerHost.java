/*
 * Contract the helpers here rely on: an optional controller factory, the current controller and
 * its setter, a default-controller fallback, a ready-callback hook, and prepare and release2
 * steps.
 */
package jp.co.ixnerex.toaster.video.widget;

import android.content.Context;
import android.widget.MediaController;

import scala.Option;
import scala.Function1;

public abstract interface MediaControllerHost {
    Option<Function1<Context, MediaController>> getControllerFactorySignal();
    Option<MediaController> getControllerSignal();
    MediaController getController();
    void setController(MediaController controller);
    MediaController getVideoController();

    void addReadyCallback(scala.Function0<scala.runtime.BoxedUnit> callback);
    void prepare();

    MediaController createDefaultController();
    void release2();
}
