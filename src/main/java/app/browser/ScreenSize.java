/*
 * Decides whether the display fits a DP range. isSupported delegates to SupportScreenDensity,
 * which builds a ScreenRange from resources. fitsDisplay converts the width and height in pixels
 * to DP, logs both, and compares their minimum and maximum with the range bounds.
 */
package app.browser;

import android.content.res.Resources;
import android.util.DisplayMetrics;


import java.io.Serializable;

import scala.math.Ordering;

import scala.runtime.BoxesRunTime;

import scala.Predef$;

import scala.collection.Seq$;
import scala.collection.Seq;
import scala.collection.TraversableLike;
import scala.collection.TraversableOnce;

public final class ScreenSize {
    public static boolean isSupported(Resources resources) {
        return SupportScreenDensity.MODULE$.isSupported(resources);
    }

    public static class ScreenRange {
        private final int minDp;
        private final int maxDp;
        private final String label;

        public ScreenRange(int minDp, int maxDp, String label) {
            this.minDp = minDp;
            this.maxDp = maxDp;
            this.label = label;
            // Throws IllegalArgumentException when minDp exceeds maxDp, so every built range has
            // ordered bounds.
            Predef$.MODULE$.require(minDp <= maxDp);
        }

        public boolean fitsDisplay(DisplayMetrics metrics) {
            Seq$ collOps = Seq$.MODULE$;
            int[] pixels = new int[]{metrics.widthPixels, metrics.heightPixels};
            TraversableLike pixelSeq = (Seq) collOps.apply(Predef$.MODULE$.wrapIntArray(pixels));

            SupportScreenDensity screen = SupportScreenDensity.MODULE$;
            screen.getStation().debug(new scala.collection.mutable.StringBuilder().append("Pixels: ").append(pixelSeq).toString());

            // Pixels are divided by the display density: 1080 by 1920 at density 3.0 gives 360 and
            // 640 DP.
            TraversableOnce dpValues = (Seq) pixelSeq.map(
                new DensityConverter(metrics),
                collOps.canBuildFrom()
            );

            screen.getStation().debug(new scala.collection.mutable.StringBuilder().append("DP: ").append(dpValues).toString());

            float minDpVal = BoxesRunTime.unboxToFloat(dpValues.min(Ordering.Float$.MODULE$));
            boolean fitsMin = minDpVal <= minDp;

            // Both checks must hold. With range 400 to 700, DP values 360 and 640 pass because 360
            // <= 400 and 640 <= 700, while 360 and 720 fail on the maximum.
            return fitsMin && BoxesRunTime.unboxToFloat(dpValues.max(Ordering.Float$.MODULE$)) <= maxDp;
        }

        /**
         * Maps a boxed pixel int to a boxed float DP value; the specialized apply$mcFI$sp does the
         * division and convert calls it.
         */
        class DensityConverter extends scala.runtime.AbstractFunction1 implements Serializable {
            private final DisplayMetrics metrics;

            DensityConverter(DisplayMetrics metrics) {
                this.metrics = metrics;
            }

            @Override
            public final Object apply(Object value) {
                return BoxesRunTime.boxToFloat(convert(BoxesRunTime.unboxToInt(value)));
            }

            @Override
            public float apply$mcFI$sp(int pixelValue) {
                return ((float) pixelValue) / metrics.density;
            }

            public final float convert(int pixelValue) {
                return apply$mcFI$sp(pixelValue);
            }
        }
    }
}
