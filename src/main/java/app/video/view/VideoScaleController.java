/*
 * Drives a VideoGestureView's scale type. Setup installs the gesture listener, starts in Fit and
 * enables gestures, and toggleScaleType flips between Fit and Fill. A map from the three scale
 * menu item ids to scale types backs both the partial function that applies a chosen type and the
 * menu visibility update. The map is rebuilt on each call because its toggle entry depends on the
 * current type.
 */
package app.video.view;

import android.view.Menu;
import android.view.View;

import app.resources.ResourceIds;

import scala.collection.generic.GenMapFactory;

import scala.collection.immutable.Map;

import scala.runtime.BoxesRunTime;

import scala.Tuple2;
import scala.Predef;
import scala.PartialFunction;
import scala.Predef$;

/**
 * Scale type handling for VideoGestureView: gesture setup, toggling between
 * fit and fill, and the scale type menu entries.
 */
public abstract class VideoScaleController {

    public static final void setup(VideoGestureView self) {
        self.setGestureListener(new VideoGestureListener(self));
        self.setScaleType(Scalable.FitScaleType.INSTANCE);
        self.setGestureEnabled(true);
    }

    private static final Scalable.ScaleType nextScaleType(VideoGestureView self, Scalable.ScaleType current) {
        Scalable.ScaleType fit = Scalable.FitScaleType.INSTANCE;
        // Fit goes to Fill; Fill, Actual or null go to Fit.
        return fit.equals(current) ? Scalable.FillScaleType.INSTANCE : Scalable.FitScaleType.INSTANCE;
    }

    public static final Scalable.ScaleType currentScaleType(VideoGestureView self) {
        return self.getSavedScaleType();
    }

    public static final void applyScaleType(VideoGestureView self, Scalable.ScaleType scaleType) {
        self.setScaleType(scaleType);
        ((View) self).requestLayout();
    }

    public static final PartialFunction scaleTypeStream(VideoGestureView self) {
        Map source = buildScaleTypeSource(self);
        ScaleTypeConsumer consumer = new ScaleTypeConsumer(self);
        // A Map is a partial function defined at its keys, so the result accepts only the three
        // ids; e.g. the fill id yields Fill and hands it to the consumer.
        return source.andThen(consumer);
    }

    public static final void updateMenuItems(VideoGestureView self, Menu menu) {
        Scalable.ScaleType scaleType = self.getScaleType();
        Map source = buildScaleTypeSource(self);
        // Each non-null entry is compared against the scale type read above.
        source.withFilter(new ImageSizePresenceFilter(self)).foreach(new MenuItemUpdater(self, scaleType, menu));
    }

    /** Maps each scale menu item id to the scale type it selects. */
    private static final Map buildScaleTypeSource(VideoGestureView self) {
        Predef$ predef = Predef$.MODULE$;
        GenMapFactory reducer = predef.Map();
        // If two of these ids are equal, the later entry replaces the earlier one.
        Tuple2[] entries = new Tuple2[]{
                Predef.ArrowAssoc$.MODULE$.$minus$greater$extension(predef.ArrowAssoc(BoxesRunTime.boxToInteger(ResourceIds.scaleFitMenuId)), Scalable.FitScaleType.INSTANCE),
                Predef.ArrowAssoc$.MODULE$.$minus$greater$extension(predef.ArrowAssoc(BoxesRunTime.boxToInteger(ResourceIds.scaleFillMenuId)), Scalable.FillScaleType.INSTANCE),
                Predef.ArrowAssoc$.MODULE$.$minus$greater$extension(predef.ArrowAssoc(BoxesRunTime.boxToInteger(ResourceIds.scaleToggleMenuId)), nextScaleType(self, self.getScaleType()))
        };
        return (Map) reducer.apply(predef.wrapRefArray(entries));
    }

    public static final void toggleScaleType(VideoGestureView self) {
        // A view that is not ready keeps its current type.
        if (self.isReady()) {
            Scalable.ScaleType current = self.getScaleType();
            Scalable.ScaleType next = nextScaleType(self, current);
            applyScaleType(self, next);
        }
    }
}
