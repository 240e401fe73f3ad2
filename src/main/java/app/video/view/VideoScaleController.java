package app.video.view;

import android.view.Menu;
import android.view.View;

import app.resources.ResourceIds;

import factory.Reducer;

import collection.Map2;

import runtime.BoxingOps;

import core.IndexMap;
import core.Pairs;
import core.PartialFunction;
import core.PredefOps;

/**
 * Scale type handling for VideoGestureView: gesture setup, toggling between
 * fit and fill, and the scale type menu entries.
 */
public abstract class VideoScaleController {

    public static final void setup(VideoGestureView self) {
        // The listener comes first so gestures are handled once enabled; the initial scale type is
        // fit.
        self.setGestureListener(new VideoGestureListener(self));
        self.setScaleType(Scalable.FitScaleType.INSTANCE);
        self.setGestureEnabled(true);
    }

    private static final Scalable.ScaleType nextScaleType(VideoGestureView self, Scalable.ScaleType current) {
        Scalable.ScaleType fit = Scalable.FitScaleType.INSTANCE;
        // Anything other than fit, including actual or null, toggles to fit... fit toggles to
        // fill.
        return fit.equals(current) ? Scalable.FillScaleType.INSTANCE : Scalable.FitScaleType.INSTANCE;
    }

    public static final Scalable.ScaleType currentScaleType(VideoGestureView self) {
        return self.getSavedScaleType();
    }

    public static final void applyScaleType(VideoGestureView self, Scalable.ScaleType scaleType) {
        // Layout is requested so onMeasure applies the new scale type.
        self.setScaleType(scaleType);
        ((View) self).requestLayout();
    }

    public static final PartialFunction scaleTypeStream(VideoGestureView self) {
        Map2 source = buildScaleTypeSource(self);
        ScaleTypeConsumer consumer = new ScaleTypeConsumer(self);
        return source.andThen(consumer);
    }

    /**
     * Reads the scale type once, so all items compare against the same value.
     */
    public static final void updateMenuItems(VideoGestureView self, Menu menu) {
        Scalable.ScaleType scaleType = self.getScaleType();
        Map2 source = buildScaleTypeSource(self);
        source.withFilter(new ImageSizePresenceFilter(self)).foreach(new MenuItemUpdater(self, scaleType, menu));
    }

    /** Maps each scale menu item id to the scale type it selects. */
    private static final Map2 buildScaleTypeSource(VideoGestureView self) {
        PredefOps predef = PredefOps.INSTANCE;
        Reducer reducer = predef.reducer();
        IndexMap[] entries = new IndexMap[]{
                Pairs.INSTANCE.pair(predef.key(BoxingOps.boxToInteger(ResourceIds.scaleFitMenuId)), Scalable.FitScaleType.INSTANCE),
                Pairs.INSTANCE.pair(predef.key(BoxingOps.boxToInteger(ResourceIds.scaleFillMenuId)), Scalable.FillScaleType.INSTANCE),
                Pairs.INSTANCE.pair(predef.key(BoxingOps.boxToInteger(ResourceIds.scaleToggleMenuId)), nextScaleType(self, self.getScaleType()))
        };
        return (Map2) reducer.reduce(predef.combine(entries));
    }

    public static final void toggleScaleType(VideoGestureView self) {
        // Toggles before the view is ready are ignored.
        if (self.isReady()) {
            Scalable.ScaleType current = self.getScaleType();
            Scalable.ScaleType next = nextScaleType(self, current);
            applyScaleType(self, next);
        }
    }
}
