/*
 * Singleton that checks whether the device screen fits the DP range declared in the screen_support
 * array and shows a dialog when it does not. parseSupportRange turns the array into an optional
 * ScreenRange. isSupported treats a missing range as supported and otherwise tests the display
 * metrics. checkSupported adds the dialog. A logger is created lazily and shared with ScreenRange.
 */
package app.browser;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import app.launch2.DialogId;
import app.logging.TaggedLogger;
import app.resources.R;

import scala.runtime.BoxedUnit;
import scala.runtime.BoxesRunTime;

import scala.Option;
import scala.Predef$;
import scala.MatchError;
import scala.None$;
import scala.Some;

import scala.collection.TraversableOnce;

public final class SupportScreenDensity {
    public static SupportScreenDensity MODULE$ = null;
    private final int maximumDp;
    /**
     * Volatile so that getStation can read it without the lock once the logger exists.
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

    private TaggedLogger initStation() {
        // The flag is checked again under the lock, so concurrent first calls create the logger
        // only once.
        synchronized (this) {
            if (!initialized) {
                logger = TaggedLogger.forNamedObject("SupportScreenMaximumDpStation", this);
                initialized = true;
            }
            BoxedUnit unit = BoxedUnit.UNIT;
        }
        return logger;
    }

    public int getMaximumDp() {
        return maximumDp;
    }

    public boolean isSupported(Resources resources) {
        Option<ScreenSize.ScreenRange> range = parseSupportRange(resources);

        boolean supported;
        // When no range is declared, any screen is supported.
        if (None$.MODULE$.equals(range)) {
            supported = true;
        } else if (range instanceof Some) {
            ScreenSize.ScreenRange r = (ScreenSize.ScreenRange) ((Some) range).x();
            DisplayMetrics dm = resources.getDisplayMetrics();
            supported = r.fitsDisplay(dm);
        } else {
            throw new MatchError(range);
        }
        return supported;
    }

    public boolean checkSupported(Activity activity) {
        Resources resources = activity.getResources();
        boolean supported = isSupported(resources);

        if (!supported) {
            // maximumDp is used as the dialog id passed to showDialog.
            activity.showDialog(getMaximumDp());
        }
        return supported;
    }

    public TaggedLogger getStation() {
        return initialized ? logger : initStation();
    }

    // Expects two DP bounds followed by a label; fewer entries mean no limit.
    public Option<ScreenSize.ScreenRange> parseSupportRange(Resources resources) {
        String[] values = resources.getStringArray(R.array.screen_support);
        int size = Predef$.MODULE$.refArrayOps(values).size();

        Option range;
        if (size < 3) {
            range = None$.MODULE$;
        } else {
            getStation().debug(Predef$.MODULE$.refArrayOps(values).mkString(", "));

            // Only the first two entries are parsed; a non-integer entry throws
            // NumberFormatException.
            int[] parts = (int[]) Predef$.MODULE$.refArrayOps((Object[]) Predef$.MODULE$.refArrayOps(values).take(2)).map(
                new DpParser(),
                scala.Array$.MODULE$.canBuildFrom(scala.reflect.ClassTag$.MODULE$.Int())
            );

            TraversableOnce parsed = Predef$.MODULE$.intArrayOps(parts);
            // Taking the min and max makes the order of the two bounds irrelevant: entries 720,
            // 320 and a label give a range from 320 to 720.
            int minVal = BoxesRunTime.unboxToInt(parsed.min(scala.math.Ordering.Int$.MODULE$));

            int maxVal = BoxesRunTime.unboxToInt(Predef$.MODULE$.intArrayOps(parts).max(scala.math.Ordering.Int$.MODULE$));

            // The third entry becomes the label; any entries after it are ignored.
            String description = values[2];
            ScreenSize.ScreenRange parsedRange = new ScreenSize.ScreenRange(minVal, maxVal, description);

            range = new Some<>(parsedRange);
        }
        return range;
    }
}
