/*
 * Same reflective binding as for a plain controller, but aimed at a MediaFakeController; it
 * exposes the player, progress bar, seek listener and time-formatting method through
 * ControllerBindings. The player, seek-listener and time-formatting accessors are created once and
 * cached behind bits of a volatile flags byte. The progress accessor is created anew on each
 * request.
 */
package jp.co.ixnerex.toaster.video.widget;

import android.widget.MediaController;
import android.widget.MediaFakeController;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import app.reflect.Reflector;
import app.reflect.TypedReflector;

public final class FakeControllerBinding extends TypedReflector<MediaFakeController> implements ControllerBindings {
    private Reflector.FieldAccessor<SeekBar.OnSeekBarChangeListener> seekListenerField;
    private Reflector.FieldAccessor<MediaController.MediaPlayerControl> playerField;
    private Reflector.Method1Accessor<Object, String> stringForTimeField;
    /**
     * Bit 1 set means seekListenerField is built, bit 2 means playerField and bit 4 means
     * stringForTimeField. Unlocked readers trust a field only after seeing its bit.
     */
    private volatile byte flags;

    public FakeControllerBinding(MediaFakeController controller) {
        super(controller, scala.reflect.ManifestFactory$.MODULE$.classType(MediaFakeController.class), binding.ViewSource.MODULE$.evidence());
        BindingFields.init(this);
    }

    private Reflector.FieldAccessor initPlayer() {
        synchronized (this) {
            // Repeated inside the lock because another thread may have built the accessor between
            // the unlocked check and entering here.
            if ((byte) (flags & 2) == 0) {
                playerField = BindingFields.newPlayerField(this);
                // Setting the bit last means the volatile write publishes the freshly assigned
                // field to later readers.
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
        // This accessor is not cached, unlike the other three.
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
