/*
 * Common contract of the reflective controller bindings: accessors for the player, progress bar
 * and seek listener fields and for the one-argument time-formatting method.
 */
package jp.co.ixnerex.toaster.video.widget;

import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import app.reflect.Reflector;

public interface ControllerBindings {
    Reflector.FieldAccessor<MediaController.MediaPlayerControl> mPlayer();

    Reflector.FieldAccessor<ProgressBar> mProgress();

    Reflector.FieldAccessor<SeekBar.OnSeekBarChangeListener> mSeekListener();

    Reflector.Method1Accessor<Object, String> stringForTime();
}
