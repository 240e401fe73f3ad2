package jp.co.ixnerex.toaster.video.widget;

import android.widget.MediaController;
import android.widget.SeekBar;

import app.reflect.Reflector;

import java.io.Serializable;

import y4.a1_2;
import y4.g1_2;
import y4.y0_2;
import y4.z1_2;

/**
 * Shows a time label and thumbnail while the user drags, and replays the last dragged position to
 * the controller's own listener when the drag ends.
 */
public class PlaybackSeekListener implements SeekBar.OnSeekBarChangeListener {

    private final ControllerBindings controller;
    public final ControlBarView controlBar;
    private a1_2<Object> pendingSeek;
    private a1_2<VideoFrameRetriever> currentFrame;

    public PlaybackSeekListener(ControllerBindings controller, ControlBarView controlBar) {
        this.controller = controller;
        this.controlBar = controlBar;
        this.pendingSeek = (a1_2) y0_2.MODULE$;
        this.currentFrame = (a1_2) y0_2.MODULE$;
    }

    public a1_2<Object> getPendingSeek() {
        return this.pendingSeek;
    }

    public void setPendingSeek(a1_2<Object> option) {
        this.pendingSeek = option;
    }

    public a1_2<VideoFrameRetriever> getCurrentFrame() {
        return this.currentFrame;
    }

    public void setCurrentFrame(a1_2<VideoFrameRetriever> option) {
        this.currentFrame = option;
    }

    /**
     * The value is a media position in milliseconds, formatted by the controller's stringForTime.
     */
    public void updateTimeAndThumbnail(int value) {
        ControlBarView controlBar = this.controlBar;
        Reflector.MethodAccessor invoker = this.controller.stringForTime();
        g1_2 predef = g1_2.MODULE$;
        controlBar.setTitle(
            (String)invoker.invoke2(predef.j(new Object[]{predef.G(value)})));
        this.controlBar.getImageViews().foreach(new ThumbnailBinder(this, value));
    }

    // Looks up a retriever only when none is cached yet.
    public a1_2<VideoFrameRetriever> refreshCurrentFrame() {
        final class FrameLookup extends p5.e_2<a1_2<VideoFrameRetriever>> implements Serializable {
            @Override
            public final a1_2<VideoFrameRetriever> apply() {
                setCurrentFrame(
                        ThumbnailLoader.MODULE$.retrieverFor(
                            controlBar.getHost().context));
                return getCurrentFrame();
            }
        }
        return getCurrentFrame().s(new FrameLookup());
    }

    @Override
    public void onProgressChanged(final SeekBar seekBar, final int progress, boolean fromUser) {
        if (fromUser) {
            // Only user drags are recorded; progress set by the code does not overwrite the
            // pending seek.
            setPendingSeek((a1_2) new z1_2(p5.x_2.f(progress)));
            final class PreviewUpdater extends p5.l_2 implements Serializable {
                public final void seekTo(MediaController.MediaPlayerControl mediaPlayerControl) {
                    // Scales bar progress to a media position, e.g. duration 120000, progress 250,
                    // max 1000 gives 30000 ms; longs keep the product from overflowing. A max of 0
                    // would divide by zero.
                    updateTimeAndThumbnail(
                        (int)((long)mediaPlayerControl.getDuration() * (long)progress / (long)seekBar.getMax()));
                }

                @Override
                public final Object apply_2(Object mediaPlayerControl) {
                    this.seekTo((MediaController.MediaPlayerControl) mediaPlayerControl);
                    return p5.w_2.b;
                }
            }
            controller.mPlayer().read().foreach(new PreviewUpdater());
        }
    }

    @Override
    public void onStartTrackingTouch(final SeekBar seekBar) {
        final class StartDispatcher extends p5.l_2 implements Serializable {
            public final void dispatchStart(SeekBar.OnSeekBarChangeListener listener) {
                listener.onStartTrackingTouch(seekBar);
            }

            @Override
            public final Object apply_2(Object listener) {
                this.dispatchStart((SeekBar.OnSeekBarChangeListener) listener);
                return p5.w_2.b;
            }
        }
        controller.mSeekListener().read().foreach(new StartDispatcher());
        // The bar is shown after the wrapped listener has been notified.
        this.controlBar.setBarVisible(true);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The loader is reset before the bar is hidden and the stop is forwarded.
        ThumbnailLoader.MODULE$.reset();
        this.controlBar.setBarVisible(false);
        this.controller.mSeekListener().read().foreach(new SeekStopHandler(this, seekBar));
    }
}
