package app.video.view;

import java.io.Serializable;

import runtime.BoxingOps;
import runtime.Function;

import core.IndexMap;

public final class ImageSizePresenceFilter extends Function implements Serializable {

    /**
     * Only null entries are filtered out; the size itself is not checked.
     */
    public boolean isPresent(IndexMap<Object, Scalable.ScaleType> sz) {
        return sz != null;
    }

    @Override
    public final Object apply(Object obj) {
        return BoxingOps.boxToBoolean(isPresent((IndexMap) obj));
    }

    public ImageSizePresenceFilter(VideoGestureView view) {
    }
}
