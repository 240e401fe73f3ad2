package app.video.view;

import android.view.View;

import core.IndexMap;
import core.IntPair;
import core.MatchError;

/**
 * Object that centralizes measurement logic for all Scalable implementations.
 */
public abstract class ScalableViewHelper {

    public static final void attach(Scalable scalable) {
    }

    public static void measureView(Scalable self, int widthMeasureSpec, int heightMeasureSpec) {
        final IntPair imageDimensions = computeImageDimensions(self.getImageSize());
        final IntPair screenDimensions = computeScreenDimensions(imageDimensions, widthMeasureSpec, heightMeasureSpec);
        // The image size serves as the default size in the measure specs, so an unspecified spec
        // measures to the image itself.
        final IndexMap<Object, Object> scaledSize = ScaleCalculator.INSTANCE.computeScaledSize(imageDimensions.first(), imageDimensions.second(), screenDimensions.first(), screenDimensions.second(), self.getScaleType());
        // A null scaled size fails with MatchError.
        if (scaledSize == null) {
            throw new MatchError(scaledSize);
        }
        final IntPair scaledDimensions = new IntPair(scaledSize.first(), scaledSize.second());
        self.setMeasuredSize(scaledDimensions.first(), scaledDimensions.second());
    }

    private static final IntPair computeImageDimensions(IndexMap sz) {
        IntPair intPair;
        if (sz == null) {
            // A null image size fails with MatchError rather than measuring.
            throw new MatchError(sz);
        }
        int x = sz.first();
        int y = sz.second();
        intPair = new IntPair(x, y);
        return intPair;
    }

    private static final IntPair computeScreenDimensions(IntPair y, int widthMeasureSpec, int heightMeasureSpec) {
        int imgW = y.first();
        int imgH = y.second();
        // getDefaultSize keeps the image size for UNSPECIFIED and takes the spec size for AT_MOST
        // and EXACTLY.
        int resolvedW = View.getDefaultSize(imgW, widthMeasureSpec);
        int resolvedH = View.getDefaultSize(imgH, heightMeasureSpec);
        return new IntPair(resolvedW, resolvedH);
    }
}
