/*
 * Binds the frame for one playback position to an ImageView: it asks the seek listener for its
 * cached or newly looked-up retriever and, only if one exists, passes it with the view to
 * FrameImageLoader.
 */
package jp.co.ixnerex.toaster.video.widget;

import android.widget.ImageView;

import java.io.Serializable;

public final class ThumbnailBinder extends scala.runtime.AbstractFunction1 implements Serializable {
    private final PlaybackSeekListener outer;
    public final int position;

    public final void bindThumbnail(ImageView imageView) {
        this.outer.refreshCurrentFrame().foreach(new FrameImageLoader(this, imageView));
    }

    public ThumbnailBinder(PlaybackSeekListener playbackSeekListener, int position) {
        super();
        this.outer = playbackSeekListener;
        this.position = position;
    }

    @Override
    public final Object apply(Object obj) {
        bindThumbnail((ImageView) obj);
        return scala.runtime.BoxedUnit.UNIT;
    }
}
