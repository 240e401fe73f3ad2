/*
 * Reads the frame at the task's time from whichever MediaMetadataRetriever it is applied to.
 */
package jp.co.ixnerex.toaster.video.widget;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.Serializable;

public final class FrameExtractor extends scala.runtime.AbstractFunction1<MediaMetadataRetriever, Bitmap> implements Serializable {
    private final FrameBitmapTask outer;

    public FrameExtractor(FrameBitmapTask frameBitmapTask) {
        super();
        this.outer = frameBitmapTask;
    }

    @Override
    public final Bitmap apply(MediaMetadataRetriever retriever) {
        // getFrameAtTime takes microseconds; widening to long before multiplying keeps large times
        // from overflowing int, so 1500 ms becomes 1,500,000 µs.
        return retriever.getFrameAtTime((long) outer.timeMillis * 1000L, 2);
    }
}
