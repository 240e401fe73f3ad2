package app.browser;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import d5.o2_2;

import java.io.Serializable;

import n5.w_2;

import p5.x_2;

import y4.g1_2;

import z4.h3_2;
import z4.j3_2;
import z4.j5_2;
import z4.s6;

public final class ScreenSize {
    public static boolean isSupported(Resources resources) {
        return SupportScreenDensity.MODULE$.isSupported(resources);
    }

    /**
     * A DP range with a label; the constructor requires min not above max.
     */
    public static class ScreenRange {
        private final int minDp;
        private final int maxDp;
        private final String label;

        public ScreenRange(int minDp, int maxDp, String label) {
            this.minDp = minDp;
            this.maxDp = maxDp;
            this.label = label;
            g1_2.MODULE$.M(minDp <= maxDp);
        }

        /**
         * Converts width and height to DP by dividing by density; e.g. 1080x1920 at density 3
         * gives 360 and 640.
         */
        public boolean fitsDisplay(DisplayMetrics metrics) {
            h3_2 collOps = h3_2.MODULE$;
            int[] pixels = new int[]{metrics.widthPixels, metrics.heightPixels};
            j5_2 pixelSeq = (j3_2) collOps.a(g1_2.MODULE$.h(pixels));

            SupportScreenDensity screen = SupportScreenDensity.MODULE$;
            screen.getStation().debug(new o2_2().Q3("Pixels: ").Q3(pixelSeq).toString());

            s6 dpValues = (j3_2) pixelSeq.map(
                new DensityConverter(metrics),
                collOps.g()
            );

            screen.getStation().debug(new o2_2().Q3("DP: ").Q3(dpValues).toString());

            float minDpVal = x_2.x(dpValues.min(w_2.c_2.MODULE$));
            // The smaller side must be at most minDp and the larger side at most maxDp for the
            // display to fit.
            boolean fitsMin = minDpVal <= minDp;

            return fitsMin && x_2.x(dpValues.max(w_2.c_2.MODULE$)) <= maxDp;
        }

        class DensityConverter extends p5.f_2 implements Serializable {
            private final DisplayMetrics metrics;

            DensityConverter(DisplayMetrics metrics) {
                this.metrics = metrics;
            }

            @Override
            public final Object apply_2(Object value) {
                return x_2.e(convert(x_2.y(value)));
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
