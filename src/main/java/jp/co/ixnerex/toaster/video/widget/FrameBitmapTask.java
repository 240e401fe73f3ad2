/*
 * Deferred read of one video frame at timeMillis milliseconds; apply passes a FrameExtractor, a
 * function from MediaMetadataRetriever to Bitmap, to the owning retriever's pool through
 * runGuarded and returns the Bitmap it yields.
 */
package jp.co.ixnerex.toaster.video.widget;

import android.graphics.Bitmap;

import java.io.Serializable;

public final class FrameBitmapTask extends scala.runtime.AbstractFunction0<Bitmap> implements Serializable {
    private final VideoFrameRetriever outer;
    public final int timeMillis;

    public FrameBitmapTask(VideoFrameRetriever videoFrameRetriever, int timeMillis) {
        super();
        this.outer = videoFrameRetriever;
        this.timeMillis = timeMillis;
    }

    @Override
    public final Bitmap apply() {
        return this.outer.getRetrieverPool().runGuarded(new FrameExtractor(this));
    }
}
