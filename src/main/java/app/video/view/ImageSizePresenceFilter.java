/*
 * Scala predicate for Map.withFilter that keeps every non-null (id, scale type) entry and boxes
 * the answer; the constructor's view is not kept.
 */
package app.video.view;

import java.io.Serializable;

import scala.runtime.BoxesRunTime;
import scala.runtime.AbstractFunction1;

import scala.Tuple2;

public final class ImageSizePresenceFilter extends AbstractFunction1 implements Serializable {

    public boolean isPresent(Tuple2<Object, Scalable.ScaleType> sz) {
        return sz != null;
    }

    @Override
    public final Object apply(Object obj) {
        return BoxesRunTime.boxToBoolean(isPresent((Tuple2) obj));
    }

    public ImageSizePresenceFilter(VideoGestureView view) {
    }
}
