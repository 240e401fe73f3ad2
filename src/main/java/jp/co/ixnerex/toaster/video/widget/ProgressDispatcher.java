/*
 * Replays one stored progress value to a seek bar listener as a user change, on the seek bar held
 * by the SeekStopHandler that created it.
 */
package jp.co.ixnerex.toaster.video.widget;

import android.widget.SeekBar;

import java.io.Serializable;

public final class ProgressDispatcher extends scala.runtime.AbstractFunction1 implements Serializable {
    private final SeekStopHandler outer;
    private final SeekBar.OnSeekBarChangeListener listener;

    public final void dispatchProgress(int i) {
        apply$mcVI$sp(i);
    }

    public ProgressDispatcher(SeekStopHandler seekStopHandler, SeekBar.OnSeekBarChangeListener onSeekBarChangeListener) {
        super();
        this.outer = seekStopHandler;
        this.listener = onSeekBarChangeListener;
    }

    @Override
    public final Object apply(Object obj) {
        dispatchProgress(scala.runtime.BoxesRunTime.unboxToInt(obj));
        return scala.runtime.BoxedUnit.UNIT;
    }

    @Override
    public void apply$mcVI$sp(int progress) {
        listener.onProgressChanged(outer.seekBar, progress, true);
    }
}
