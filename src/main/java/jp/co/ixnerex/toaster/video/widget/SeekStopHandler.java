/*
 * Ends a drag for one seek bar listener: any pending progress is forwarded, then cleared, then the
 * stop event is forwarded.
 */
package jp.co.ixnerex.toaster.video.widget;

import android.widget.SeekBar;

import java.io.Serializable;

import scala.Option;
import scala.None$;

public final class SeekStopHandler extends scala.runtime.AbstractFunction1 implements Serializable {
    private final PlaybackSeekListener outer;
    public final SeekBar seekBar;

    public final void dispatchStopTracking(SeekBar.OnSeekBarChangeListener onSeekBarChangeListener) {
        // Sending the progress before onStopTrackingTouch lets the listener see the final position
        // before the stop; clearing it right after means each value is delivered once, and with no
        // pending value only the stop is sent.
        this.outer.getPendingSeek().foreach(new ProgressDispatcher(this, onSeekBarChangeListener));
        this.outer.setPendingSeek((Option) None$.MODULE$);
        onSeekBarChangeListener.onStopTrackingTouch(seekBar);
    }

    public SeekStopHandler(PlaybackSeekListener playbackSeekListener, SeekBar seekBar2) {
        super();
        this.outer = playbackSeekListener;
        this.seekBar = seekBar2;
    }

    @Override
    public final Object apply(Object obj) {
        dispatchStopTracking((SeekBar.OnSeekBarChangeListener) obj);
        return scala.runtime.BoxedUnit.UNIT;
    }
}
