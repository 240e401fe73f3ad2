/*
 * Callback that, given a VideoFrameRetriever, has ThumbnailLoader load the frame for the binder's
 * position into one ImageView.
 */
package jp.co.ixnerex.toaster.video.widget;

import android.widget.ImageView;

import java.io.Serializable;

public final class FrameImageLoader extends scala.runtime.AbstractFunction1 implements Serializable {
    private final ThumbnailBinder outer;
    private final ImageView imageView;

    public FrameImageLoader(ThumbnailBinder thumbnailBinder, ImageView imageView) {
        super();
        outer = thumbnailBinder;
        this.imageView = imageView;
    }

    @Override
    public final Object apply(Object obj) {
        // The argument is cast without a check, so anything other than a VideoFrameRetriever
        // throws ClassCastException; the result is always Unit.
        loadFrameInto((VideoFrameRetriever) obj);
        return scala.runtime.BoxedUnit.UNIT;
    }

    public final void loadFrameInto(VideoFrameRetriever videoFrameRetriever) {
        ThumbnailLoader.MODULE$.load(imageView, outer.position, videoFrameRetriever);
    }
}
