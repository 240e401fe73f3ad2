/*
 * Singleton that reports whether the device matches a fixed list of manufacturer and model names,
 * and logs both values on each check. ActionBarPlayerHelper uses it to decide whether a player is
 * released after an orientation change.
 */
package app.player;

import android.os.Build;
import android.util.Log;

import scala.Predef$;
import scala.collection.generic.GenericCompanion;
import scala.runtime.BoxesRunTime;
import scala.runtime.AbstractFunction1;
import scala.collection.immutable.StringOps;
import scala.collection.Seq;
import scala.collection.Seq$;

public final class SonySolDetector {
    public static SonySolDetector INSTANCE = null;

    static {
        // The constructor stores the instance in INSTANCE when the class loads.
        new SonySolDetector();
    }

    private SonySolDetector() {
        INSTANCE = this;
    }

    // true on the Sony SO-01E / SOL21 models, which need a workaround
    public boolean isSonySol21() {
        Predef$ predefOps = Predef$.MODULE$;
        StringOps fmt = new StringOps(predefOps.augmentString("MANUFACTURER=%s, MODEL=%s"));
        Object[] formatArgs = {Build.MANUFACTURER, Build.MODEL};
        Log.d("HackXperiaSOL21", fmt.format(predefOps.wrapRefArray(formatArgs)));
        GenericCompanion registry = Seq$.MODULE$;
        String[] manufacturers = {"Sony", "Sony Ericsson"};
        // The manufacturer must equal one of the two names exactly, with letter case counting;
        // otherwise the method returns false without looking at the model.
        if (((Seq) registry.apply(predefOps.wrapRefArray(manufacturers))).exists(new AbstractFunction1<Object, Object>() {
            public Object apply(Object manufacturer) {
                boolean equals;
                String str = Build.MANUFACTURER;
                // Null-aware equality: a null Build value matches only a null entry, and neither
                // list holds one, so a null value never matches.
                if (str != null) {
                    equals = str.equals(manufacturer);
                } else if (manufacturer == null) {
                    equals = true;
                } else {
                    equals = false;
                }
                return BoxesRunTime.boxToBoolean(equals);
            }
        })) {
            String[] models = {"SO-01E", "SonySO-01E", "SOL21", "SonySOL21"};
            // The model is checked only after a manufacturer match, and the comparison is just as
            // exact, so a listed model written in a different letter case gives false.
            return ((Seq) registry.apply(predefOps.wrapRefArray(models))).exists(new AbstractFunction1<Object, Object>() {
                public Object apply(Object model) {
                    boolean equals;
                    String str = Build.MODEL;
                    if (str != null) {
                        equals = str.equals(model);
                    } else if (model == null) {
                        equals = true;
                    } else {
                        equals = false;
                    }
                    return BoxesRunTime.boxToBoolean(equals);
                }
            });
        }
        return false;
    }
}
