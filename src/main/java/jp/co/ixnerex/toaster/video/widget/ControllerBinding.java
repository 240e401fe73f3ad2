/*
 * Reflective view of a MediaController's player, progress bar, seek listener and time-formatting
 * method, handed out through the ControllerBindings getters. The player, seek-listener and
 * time-formatting accessors are built on first use and cached, each tracked by one bit of a
 * volatile flags byte. The progress accessor is rebuilt on every call.
 */
package jp.co.ixnerex.toaster.video.widget;

import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import app.reflect.Reflector;
import app.reflect.TypedReflector;

public final class ControllerBinding extends TypedReflector<MediaController> implements ControllerBindings {
    private Reflector.FieldAccessor<SeekBar.OnSeekBarChangeListener> seekListenerField;
    private Reflector.FieldAccessor<MediaController.MediaPlayerControl> playerField;
    private Reflector.Method1Accessor<Object, String> stringForTimeField;
    /**
     * Bit 1 marks the seek-listener accessor as built, bit 2 the player accessor and bit 4 the
     * time-formatting accessor; a set bit means the matching field is ready to read without the
     * lock.
     */
    private volatile byte flags;

    public ControllerBinding(MediaController controller) {
        super(controller, scala.reflect.ManifestFactory$.MODULE$.classType(MediaController.class), binding.ViewSource.MODULE$.evidence());
        BindingFields.init(this);
    }

    private Reflector.FieldAccessor initPlayer() {
        synchronized (this) {
            // Checked again under the lock so that two threads racing past the unlocked test build
            // the accessor only once.
            if ((byte) (flags & 2) == 0) {
                playerField = BindingFields.newPlayerField(this);
                // The volatile write comes after the field is assigned, so a thread that later
                // sees the bit set also sees the field.
                flags |= 2;
            }
            scala.runtime.BoxedUnit unit = scala.runtime.BoxedUnit.UNIT;
        }
        return playerField;
    }

    private Reflector.FieldAccessor initSeekListener() {
        synchronized (this) {
            if ((byte) (flags & 1) == 0) {
                seekListenerField = BindingFields.newSeekListenerField(this);
                flags |= 1;
            }
            scala.runtime.BoxedUnit unit = scala.runtime.BoxedUnit.UNIT;
        }
        return seekListenerField;
    }

    private Reflector.Method1Accessor initStringForTime() {
        synchronized (this) {
            if ((byte) (flags & 4) == 0) {
                stringForTimeField = BindingFields.newStringForTimeMethod(this);
                flags |= 4;
            }
            scala.runtime.BoxedUnit unit = scala.runtime.BoxedUnit.UNIT;
        }
        return stringForTimeField;
    }

    @Override
    public Reflector.FieldAccessor<MediaController.MediaPlayerControl> mPlayer() {
        return (byte) (flags & 2) == 0 ? initPlayer() : playerField;
    }

    @Override
    public Reflector.FieldAccessor<ProgressBar> mProgress() {
        // Not cached: each call asks BindingFields for a new accessor.
        return BindingFields.newProgressField(this);
    }

    @Override
    public Reflector.FieldAccessor<SeekBar.OnSeekBarChangeListener> mSeekListener() {
        return (byte) (flags & 1) == 0 ? initSeekListener() : seekListenerField;
    }

    @Override
    public Reflector.Method1Accessor<Object, String> stringForTime() {
        return (byte) (flags & 4) == 0 ? initStringForTime() : stringForTimeField;
    }
}
