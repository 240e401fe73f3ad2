package app.player;

import android.os.Build;
import android.util.Log;

import app.functional.PredefOps;
import app.registry.ModuleLookup;
import app.runtime.BoxingOps;
import app.runtime.Function1;
import app.text.StringOps;
import app.webview.ElementSeq;
import app.webview.ModuleRegistry;

/**
 * Singleton; INSTANCE is set by the private constructor that the static initializer runs.
 */
public final class SonySolDetector {
    public static SonySolDetector INSTANCE = null;

    static {
        new SonySolDetector();
    }

    private SonySolDetector() {
        INSTANCE = this;
    }

    // true on the Sony SO-01E / SOL21 models, which need a workaround
    public boolean isSonySol21() {
        PredefOps predefOps = PredefOps.INSTANCE;
        StringOps fmt = new StringOps(predefOps.augmentString("MANUFACTURER=%s, MODEL=%s"));
        Object[] formatArgs = {Build.MANUFACTURER, Build.MODEL};
        Log.d("HackXperiaSOL21", fmt.format(predefOps.wrapArray(formatArgs)));
        ModuleLookup registry = ModuleRegistry.INSTANCE;
        String[] manufacturers = {"Sony", "Sony Ericsson"};
        // The manufacturer is checked first; the model list is consulted only for these two exact
        // manufacturer strings.
        if (((ElementSeq) registry.lookup(predefOps.wrapStrings(manufacturers))).exists(new Function1<Object, Object>() {
            public Object apply(Object manufacturer) {
                boolean equals;
                String str = Build.MANUFACTURER;
                // Null-safe equality, so a null build field matches only a null entry and never
                // throws.
                if (str != null) {
                    equals = str.equals(manufacturer);
                } else if (manufacturer == null) {
                    equals = true;
                } else {
                    equals = false;
                }
                return BoxingOps.boxToBoolean(equals);
            }
        })) {
            String[] models = {"SO-01E", "SonySO-01E", "SOL21", "SonySOL21"};
            return ((ElementSeq) registry.lookup(predefOps.wrapStrings(models))).exists(new Function1<Object, Object>() {
                public Object apply(Object model) {
                    boolean equals;
                    String str = Build.MODEL;
                    // Null-safe and case-sensitive, like the manufacturer test.
                    if (str != null) {
                        equals = str.equals(model);
                    } else if (model == null) {
                        equals = true;
                    } else {
                        equals = false;
                    }
                    return BoxingOps.boxToBoolean(equals);
                }
            });
        }
        return false;
    }
}
