/*
 * Sits between a seek bar and a media controller's own seek listener so that a drag updates a
 * preview instead of being passed on at each step. During a user drag each progress value is
 * stored as a pending seek while the panel's time text and frame thumbnail are updated; the
 * controller's listener hears only the start of the drag. On stop the thumbnail loader is reset
 * and the bar hidden, and then the controller's listener gets the last pending progress followed
 * by its stop event.
 */
package jp.co.ixnerex.toaster.video.widget;

import android.widget.MediaController;
import android.widget.SeekBar;

import app.reflect.Reflector;

import java.io.Serializable;

import scala.Option;
import scala.Predef$;
import scala.None$;
import scala.Some;

public class PlaybackSeekListener implements SeekBar.OnSeekBarChangeListener {

    private final ControllerBindings controller;
    public final ControlBarView controlBar;
    /**
     * Last user-chosen progress, boxed; replaced on every user change and cleared by
     * SeekStopHandler once forwarded.
     */
    private Option<Object> pendingSeek;
    private Option<VideoFrameRetriever> currentFrame;

    public PlaybackSeekListener(ControllerBindings controller, ControlBarView controlBar) {
        this.controller = controller;
        this.controlBar = controlBar;
        this.pendingSeek = (Option) None$.MODULE$;
        this.currentFrame = (Option) None$.MODULE$;
    }

    public Option<Object> getPendingSeek() {
        return this.pendingSeek;
    }

    public void setPendingSeek(Option<Object> option) {
        this.pendingSeek = option;
    }

    public Option<VideoFrameRetriever> getCurrentFrame() {
        return this.currentFrame;
    }

    public void setCurrentFrame(Option<VideoFrameRetriever> option) {
        this.currentFrame = option;
    }

    /**
     * value is a position in milliseconds as computed in onProgressChanged; the reflectively
     * invoked stringForTime formats it for the panel title, then the frame for that position is
     * bound to the panel's image if present.
     */
    public void updateTimeAndThumbnail(int value) {
        ControlBarView controlBar = this.controlBar;
        Reflector.MethodAccessor invoker = this.controller.stringForTime();
        Predef$ predef = Predef$.MODULE$;
        controlBar.setTitle(
            (String)invoker.invokeWith(predef.wrapRefArray(new Object[]{predef.int2Integer(value)})));
        this.controlBar.getImageViews().foreach(new ThumbnailBinder(this, value));
    }

    // Looks up a retriever only when none is cached yet.
    public Option<VideoFrameRetriever> refreshCurrentFrame() {
        // Stores the lookup result before returning it, so a found retriever is reused on later
        // drags, while an empty result leaves the cache empty and is retried on the next call.
        final class FrameLookup extends scala.runtime.AbstractFunction0<Option<VideoFrameRetriever>> implements Serializable {
            @Override
            public final Option<VideoFrameRetriever> apply() {
                setCurrentFrame(
                        ThumbnailLoader.MODULE$.loadInfo(
                            controlBar.getHost().context));
                return getCurrentFrame();
            }
        }
        return getCurrentFrame().orElse(new FrameLookup());
    }

    /**
     * Changes not made by the user are neither recorded nor forwarded to the controller's
     * listener.
     */
    @Override
    public void onProgressChanged(final SeekBar seekBar, final int progress, boolean fromUser) {
        if (fromUser) {
            setPendingSeek((Option) new Some(scala.runtime.BoxesRunTime.boxToInteger(progress)));
            final class PreviewUpdater extends scala.runtime.AbstractFunction1 implements Serializable {
                public final void seekTo(MediaController.MediaPlayerControl mediaPlayerControl) {
                    // Scales progress to the media duration in long arithmetic: duration 120000 ms
                    // at progress 250 of max 1000 gives 30000 ms; a max of 0 would make the
                    // division throw ArithmeticException.
                    updateTimeAndThumbnail(
                        (int)((long)mediaPlayerControl.getDuration() * (long)progress / (long)seekBar.getMax()));
                }

                @Override
                public final Object apply(Object mediaPlayerControl) {
                    this.seekTo((MediaController.MediaPlayerControl) mediaPlayerControl);
                    return scala.runtime.BoxedUnit.UNIT;
                }
            }
            controller.mPlayer().asHolder().foreach(new PreviewUpdater());
        }
    }

    @Override
    public void onStartTrackingTouch(final SeekBar seekBar) {
        final class StartDispatcher extends scala.runtime.AbstractFunction1 implements Serializable {
            public final void dispatchStart(SeekBar.OnSeekBarChangeListener listener) {
                listener.onStartTrackingTouch(seekBar);
            }

            @Override
            public final Object apply(Object listener) {
                this.dispatchStart((SeekBar.OnSeekBarChangeListener) listener);
                return scala.runtime.BoxedUnit.UNIT;
            }
        }
        controller.mSeekListener().asHolder().foreach(new StartDispatcher());
        this.controlBar.setBarVisible(true);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        ThumbnailLoader.MODULE$.reset();
        this.controlBar.setBarVisible(false);
        this.controller.mSeekListener().asHolder().foreach(new SeekStopHandler(this, seekBar));
    }
}
