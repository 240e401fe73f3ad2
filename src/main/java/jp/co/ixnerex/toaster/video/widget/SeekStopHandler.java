package jp.co.ixnerex.toaster.video.widget;

import android.widget.SeekBar;

import java.io.Serializable;

import y4.a1_2;
import y4.y0_2;

public final class SeekStopHandler extends p5.l_2 implements Serializable {
    private final PlaybackSeekListener outer;
    public final SeekBar seekBar;

    /**
     * The pending seek is sent as a user change before stop, then cleared, so one drag is replayed
     * at most once and a drag with no progress sends only stop.
     */
    public final void dispatchStopTracking(SeekBar.OnSeekBarChangeListener onSeekBarChangeListener) {
        this.outer.getPendingSeek().foreach(new ProgressDispatcher(this, onSeekBarChangeListener));
        this.outer.setPendingSeek((a1_2) y0_2.MODULE$);
        onSeekBarChangeListener.onStopTrackingTouch(seekBar);
    }

    public SeekStopHandler(PlaybackSeekListener playbackSeekListener, SeekBar seekBar2) {
        super();
        this.outer = playbackSeekListener;
        this.seekBar = seekBar2;
    }

    @Override
    public final Object apply_2(Object obj) {
        dispatchStopTracking((SeekBar.OnSeekBarChangeListener) obj);
        return p5.w_2.b;
    }
}
