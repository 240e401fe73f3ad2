package jp.co.ixnerex.toaster.video.widget;

import android.widget.ImageView;

import java.io.Serializable;

/**
 * Loads the thumbnail for one position into an image view, once a retriever is available.
 */
public final class ThumbnailBinder extends p5.l_2 implements Serializable {
    private final PlaybackSeekListener outer;
    public final int position;

    public final void bindThumbnail(ImageView imageView) {
        // When no retriever can be found, the image view is left unchanged.
        this.outer.refreshCurrentFrame().foreach(new FrameImageLoader(this, imageView));
    }

    public ThumbnailBinder(PlaybackSeekListener playbackSeekListener, int position) {
        super();
        this.outer = playbackSeekListener;
        this.position = position;
    }

    @Override
    public final Object apply_2(Object obj) {
        bindThumbnail((ImageView) obj);
        return p5.w_2.b;
    }
}
