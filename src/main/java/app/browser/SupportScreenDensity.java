package app.browser;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import app.launch2.DialogId;
import app.logging.TaggedLogger;
import app.resources.R;

import p5.w_2;
import p5.x_2;

import y4.a1_2;
import y4.g1_2;
import y4.x0_2;
import y4.y0_2;
import y4.z1_2;

import z4.s6;

public final class SupportScreenDensity {
    public static SupportScreenDensity MODULE$ = null;
    private final int maximumDp;
    /**
     * Volatile so the unsynchronized read in getStation sees the logger set inside the lock.
     */
    private volatile boolean initialized;
    private TaggedLogger logger;

    static {
        new SupportScreenDensity();
    }

    private SupportScreenDensity() {
        MODULE$ = this;
        maximumDp = DialogId.SUPPORT_SCREEN_MAXIMUM_DP.toInt();
    }

    /**
     * Double-checked init: the flag is tested again under the lock so the logger is created only
     * once.
     */
    private TaggedLogger initStation() {
        synchronized (this) {
            if (!initialized) {
                logger = TaggedLogger.forNamedObject("SupportScreenMaximumDpStation", this);
                initialized = true;
            }
            w_2 unit = w_2.b;
        }
        return logger;
    }

    public int getMaximumDp() {
        return maximumDp;
    }

    /**
     * With no configured range every screen counts as supported.
     */
    public boolean isSupported(Resources resources) {
        a1_2<ScreenSize.ScreenRange> range = parseSupportRange(resources);

        boolean supported;
        if (y0_2.MODULE$.equals(range)) {
            supported = true;
        } else if (range instanceof z1_2) {
            ScreenSize.ScreenRange r = (ScreenSize.ScreenRange) ((z1_2) range).x();
            DisplayMetrics dm = resources.getDisplayMetrics();
            supported = r.fitsDisplay(dm);
        } else {
            // A range that is neither empty nor present is not expected and throws.
            throw new x0_2(range);
        }
        return supported;
    }

    /**
     * On an unsupported screen the dialog whose ID is the maximum DP value is shown, and false is
     * returned.
     */
    public boolean checkSupported(Activity activity) {
        Resources resources = activity.getResources();
        boolean supported = isSupported(resources);

        if (!supported) {
            activity.showDialog(getMaximumDp());
        }
        return supported;
    }

    public TaggedLogger getStation() {
        return initialized ? logger : initStation();
    }

    // Expects two DP bounds followed by a label; fewer entries mean no limit.
    public a1_2<ScreenSize.ScreenRange> parseSupportRange(Resources resources) {
        String[] values = resources.getStringArray(R.array.screen_support);
        int size = g1_2.MODULE$.L(values).size();

        a1_2 range;
        // With fewer than three entries there is no limit.
        if (size < 3) {
            range = y0_2.MODULE$;
        } else {
            getStation().debug(g1_2.MODULE$.L(values).mkString(", "));

            // Only the first two entries are parsed as numbers; a non-numeric one throws.
            int[] parts = (int[]) g1_2.MODULE$.L((Object[]) g1_2.MODULE$.L(values).take(2)).map(
                new DpParser(),
                y4.a_2.MODULE$.b(o5.e_2.MODULE$.h())
            );

            s6 parsed = g1_2.MODULE$.H(parts);
            int minVal = x_2.y(parsed.min(n5.w_2.e_2.MODULE$));

            int maxVal = x_2.y(g1_2.MODULE$.H(parts).max(n5.w_2.e_2.MODULE$));

            String description = values[2];
            ScreenSize.ScreenRange parsedRange = new ScreenSize.ScreenRange(minVal, maxVal, description);

            range = new z1_2<>(parsedRange);
        }
        return range;
    }
}
