/*
 * Last step of the scale type stream: a chosen scale type is applied to the view and laid out
 * again only when the view is ready; otherwise it is dropped.
 */
package app.video.view;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

public final class ScaleTypeConsumer extends AbstractFunction1 implements Serializable {

    public void applyScaleType(Scalable.ScaleType scaleType) {
        if (view.isReady()) {
            VideoScaleController.applyScaleType(view, scaleType);
        }
    }

    @Override
    public final Object apply(Object obj) {
        applyScaleType((Scalable.ScaleType) obj);
        return BoxedUnit.UNIT;
    }

    public ScaleTypeConsumer(VideoGestureView view) {
        this.view = view;
    }

    private final VideoGestureView view;
}
