package app.video.view;

import core.IndexMap;
import core.IntPair;
import core.MatchError;

public final class ScaleCalculator {

    static { new ScaleCalculator(); }

    /** Size of an image shown in a view with the given scale type; the view size when the image size is not positive. */
    public final IndexMap<Object, Object> computeScaledSize(int imgW, int imgH, int viewW, int viewH, Scalable.ScaleType scaleType) {
        // A zero or negative image size would divide by zero below, so the view size is used
        // instead.
        if (imgW <= 0 || imgH <= 0) {
            return new IntPair(viewW, viewH);
        }

        // Cross products compare the image and view aspect ratios
        int imgWxViewH = imgW * viewH;
        int imgHxViewW = imgH * viewW;

        if (Scalable.ActualScaleType.INSTANCE.equals(scaleType)) {
            return new IntPair(imgW, imgH);
        }

        if (Scalable.FitScaleType.INSTANCE.equals(scaleType)) {
            if (imgWxViewH > imgHxViewW) {
                // match view width
                return new IntPair(viewW, imgHxViewW / imgW);
            } else if (imgWxViewH < imgHxViewW) {
                // match view height
                return new IntPair(imgWxViewH / imgH, viewH);
            } else {
                // same aspect ratio
                return new IntPair(viewW, viewH);
            }
        }

        if (Scalable.FillScaleType.INSTANCE.equals(scaleType)) {
            if (imgWxViewH > imgHxViewW) {
                // match view height
                return new IntPair(imgWxViewH / imgH, viewH);
            } else if (imgWxViewH < imgHxViewW) {
                // match view width
                return new IntPair(viewW, imgHxViewW / imgW);
            } else {
                // same aspect ratio
                return new IntPair(viewW, viewH);
            }
        }

        // Any scale type besides the three singletons fails here.
        throw new MatchError(scaleType);
    }

    private ScaleCalculator() {
        INSTANCE = this;
    }

    public static ScaleCalculator INSTANCE;
}
