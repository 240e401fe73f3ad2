package jp.co.ixnerex.toaster.download.provider;

import android.os.Build;

import b5.t_2;

import java.io.Serializable;

import p5.l_2;
import p5.x_2;

import resources.ProviderResources;
import app.resources.ResourceIds;

import y4.g1_2;
import y4.w0_2;

import z4.h3_2;
import z4.i1_2;
import z4.j3_2;

/**
 * Holds one provider config per process, chosen on first use. The static block runs the
 * constructor, which publishes the instance through MODULE$.
 */
public final class ProviderSelector {

    public static ProviderSelector MODULE$ = null;

    private ProviderTable.ProviderConfig providers;

    private ProviderTable.ProviderConfig necProviders;

    private ProviderTable.ProviderConfig defaultProviders;

    // Lazy-init bits: 0x1 providers, 0x2 defaultProviders, 0x4 necProviders
    private volatile byte initFlags;

    static {
        new ProviderSelector();
    }

    private ProviderSelector() {
        MODULE$ = this;
    }

    /**
     * Double-checked init. The flag is volatile and checked again under the lock, so the device
     * check runs once. getNecProviders and getDefaultProviders lock this again while it is already
     * held, which Java locks allow.
     */
    private ProviderTable.ProviderConfig selectProviders() {
        synchronized(this) {
            if ((byte)(initFlags & 0x1) == 0) {
                ProviderTable.ProviderConfig selected;
                // The match is an exact, case-sensitive equals, so any other manufacturer string
                // gets the default config.
                if ("NEC".equals(Build.MANUFACTURER)) {
                    t_2 companion = h3_2.MODULE$;
                    w0_2 predef = g1_2.MODULE$;
                    // NEC models that need the alternative configuration
                    j3_2 necModels = (j3_2) companion.a(predef.j(new String[]{"N-06D", "101N", "IS11N", "NEI11", "N-01D"}));
                    // Uses the NEC config when either Build.MODEL or Build.PRODUCT is in the list.
                    // A match on one of them is enough.
                    if (((i1_2) companion.a(predef.j(new String[]{Build.MODEL, Build.PRODUCT}))).exists(new ModelMatcher(necModels))) {
                        selected = getNecProviders();
                    } else {
                        selected = getDefaultProviders();
                    }
                } else {
                    selected = getDefaultProviders();
                }
                providers = selected;
                // The flag is set only after the field is written, so a reader that sees bit 0x1
                // in getProviders never sees a null config.
                initFlags |= 0x1;
            }
        }
        return this.providers;
    }

    public ProviderTable.ProviderConfig getProviders() {
        return (byte)(initFlags & 0x1) == 0
            ? selectProviders()
            : providers;
    }

    private ProviderTable.ProviderConfig getNecProviders() {
        return (byte)(initFlags & 0x4) == 0
            ? createNecProviders()
            : necProviders;
    }

    private ProviderTable.ProviderConfig createNecProviders() {
        synchronized (this) {
            if ((byte)(initFlags & 0x4) == 0) {
                // Uses framework android.R.id values in place of the app's ResourceIds. The
                // argument order must match the default set below, because ResourceIdSet is
                // positional.
                necProviders = new ProviderTable.ProviderConfig(
                    ProviderResources.necLayout,
                    new ProviderTable.ResourceIdSet(
                        android.R.id.icon,
                        android.R.id.summary,
                        android.R.id.progress,
                        android.R.id.secondaryProgress,
                        android.R.id.widget_frame,
                        android.R.id.text2,
                        android.R.id.text1,
                        android.R.id.title));
                initFlags |= 0x4;
            }
        }
        return necProviders;
    }

    private ProviderTable.ProviderConfig getDefaultProviders() {
        return (byte)(initFlags & 0x2) == 0
            ? createDefaultProviders() : defaultProviders;
    }

    private ProviderTable.ProviderConfig createDefaultProviders() {
        synchronized (this) {
            if ((byte)(initFlags & 0x2) == 0) {
                defaultProviders = new ProviderTable.ProviderConfig(
                    ProviderResources.defaultLayout,
                    new ProviderTable.ResourceIdSet(
                        ResourceIds.icon,
                        ResourceIds.summary,
                        ResourceIds.progress,
                        ResourceIds.secondaryProgress,
                        ResourceIds.widgetFrame,
                        ResourceIds.text2,
                        ResourceIds.text1,
                        ResourceIds.title));
                // Bit 0x2 is independent of 0x1. Building the defaults does not fix which config
                // getProviders returns.
                initFlags |= 0x2;
            }
        }
        return defaultProviders;
    }

    /**
     * Predicate that is true when the given value is one of the listed models.
     */
    public static final class ModelMatcher extends l_2<Object, Object> implements Serializable {

        private final j3_2 models;

        public ModelMatcher(j3_2 models) {
            this.models = models;
        }

        @Override
        public final Object apply_2(Object v1) {
            return x_2.a(apply(v1));
        }

        public final boolean apply(Object t) {
            return models.contains(t);
        }
    }
}
