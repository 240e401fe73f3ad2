package app.video.view;

import scala.Tuple2;
import scala.Tuple2$mcII$sp;
import scala.MatchError;

public final class ScaleCalculator {

    static { new ScaleCalculator(); }

    /** Size of an image shown in a view with the given scale type; the view size when the image size is not positive. */
    public final Tuple2<Object, Object> computeScaledSize(int imgW, int imgH, int viewW, int viewH, Scalable.ScaleType scaleType) {
        // A zero or negative image size would divide by zero below, so the view size is used
        // instead.
        if (imgW <= 0 || imgH <= 0) {
            return new Tuple2$mcII$sp(viewW, viewH);
        }

        // Cross products compare the image and view aspect ratios
        int imgWxViewH = imgW * viewH;
        int imgHxViewW = imgH * viewW;

        if (Scalable.ActualScaleType.INSTANCE.equals(scaleType)) {
            return new Tuple2$mcII$sp(imgW, imgH);
        }

        if (Scalable.FitScaleType.INSTANCE.equals(scaleType)) {
            if (imgWxViewH > imgHxViewW) {
                // match view width
                return new Tuple2$mcII$sp(viewW, imgHxViewW / imgW);
            } else if (imgWxViewH < imgHxViewW) {
                // match view height
                return new Tuple2$mcII$sp(imgWxViewH / imgH, viewH);
            } else {
                // same aspect ratio
                return new Tuple2$mcII$sp(viewW, viewH);
            }
        }

        if (Scalable.FillScaleType.INSTANCE.equals(scaleType)) {
            if (imgWxViewH > imgHxViewW) {
                // match view height
                return new Tuple2$mcII$sp(imgWxViewH / imgH, viewH);
            } else if (imgWxViewH < imgHxViewW) {
                // match view width
                return new Tuple2$mcII$sp(viewW, imgHxViewW / imgW);
            } else {
                // same aspect ratio
                return new Tuple2$mcII$sp(viewW, viewH);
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
