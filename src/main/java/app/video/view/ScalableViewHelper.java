/*
 * Measures a Scalable view. The image size is unboxed and resolved against the parent's measure
 * specs. It is then passed with the scale type to ScaleCalculator, and the result is stored
 * through setMeasuredSize.
 */
package app.video.view;

import android.view.View;

import scala.Tuple2;
import scala.Tuple2$mcII$sp;
import scala.MatchError;

/**
 * Object that centralizes measurement logic for all Scalable implementations.
 */
public abstract class ScalableViewHelper {

    public static final void attach(Scalable scalable) {
    }

    public static void measureView(Scalable self, int widthMeasureSpec, int heightMeasureSpec) {
        final Tuple2$mcII$sp imageDimensions = computeImageDimensions(self.getImageSize());
        final Tuple2$mcII$sp screenDimensions = computeScreenDimensions(imageDimensions, widthMeasureSpec, heightMeasureSpec);
        // E.g. an image of 1920x1080 in an exact 1080x1080 spec: Fit gives 1080x607 (1166400/1920,
        // truncated), and Fill gives 1920x1080.
        final Tuple2<Object, Object> scaledSize = ScaleCalculator.INSTANCE.computeScaledSize(imageDimensions._1$mcI$sp(), imageDimensions._2$mcI$sp(), screenDimensions._1$mcI$sp(), screenDimensions._2$mcI$sp(), self.getScaleType());
        if (scaledSize == null) {
            throw new MatchError(scaledSize);
        }
        final Tuple2$mcII$sp scaledDimensions = new Tuple2$mcII$sp(scaledSize._1$mcI$sp(), scaledSize._2$mcI$sp());
        self.setMeasuredSize(scaledDimensions._1$mcI$sp(), scaledDimensions._2$mcI$sp());
    }

    private static final Tuple2$mcII$sp computeImageDimensions(Tuple2 sz) {
        Tuple2$mcII$sp intPair;
        if (sz == null) {
            // A null image size fails as an unmatched pattern.
            throw new MatchError(sz);
        }
        int x = sz._1$mcI$sp();
        int y = sz._2$mcI$sp();
        intPair = new Tuple2$mcII$sp(x, y);
        return intPair;
    }

    private static final Tuple2$mcII$sp computeScreenDimensions(Tuple2$mcII$sp y, int widthMeasureSpec, int heightMeasureSpec) {
        int imgW = y._1$mcI$sp();
        int imgH = y._2$mcI$sp();
        // getDefaultSize keeps the image size for an UNSPECIFIED spec and takes the spec's size
        // for AT_MOST and EXACTLY, so the image size is only a fallback.
        int resolvedW = View.getDefaultSize(imgW, widthMeasureSpec);
        int resolvedH = View.getDefaultSize(imgH, heightMeasureSpec);
        return new Tuple2$mcII$sp(resolvedW, resolvedH);
    }
}
