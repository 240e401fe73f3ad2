/*
 * Chooses, once per process, which layout and resource-id set the provider uses. Devices whose
 * Build.MANUFACTURER is exactly "NEC" and whose MODEL or PRODUCT is in a fixed model list get a
 * configuration built from platform android.R.id values. Every other device gets one built from
 * the app's ResourceIds. Callers go through the MODULE$ singleton and getProviders(). Each of the
 * three configurations is built lazily under the instance lock, with one bit of initFlags per
 * field checked before and again inside the lock, so each is built at most once and later reads
 * skip the lock.
 */
package jp.co.ixnerex.toaster.download.provider;

import android.os.Build;

import scala.collection.generic.GenericCompanion;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

import resources.ProviderResources;
import app.resources.ResourceIds;

import scala.Predef$;
import scala.LowPriorityImplicits;

import scala.collection.Seq$;
import scala.collection.IterableLike;
import scala.collection.Seq;

public final class ProviderSelector {

    /**
     * Assigned by the private constructor when the static initializer runs, so it is set once the
     * class has been initialized.
     */
    public static ProviderSelector MODULE$ = null;

    /**
     * Holds the choice made by selectProviders, which is the same object as necProviders or
     * defaultProviders.
     */
    private ProviderTable.ProviderConfig providers;

    private ProviderTable.ProviderConfig necProviders;

    private ProviderTable.ProviderConfig defaultProviders;

    // Lazy-init bits: 0x1 providers, 0x2 defaultProviders, 0x4 necProviders
    private volatile byte initFlags;

    static {
        // The only instance; the constructor stores it in MODULE$.
        new ProviderSelector();
    }

    private ProviderSelector() {
        MODULE$ = this;
    }

    private ProviderTable.ProviderConfig selectProviders() {
        synchronized(this) {
            // Checked again under the lock because another thread may have set the bit between the
            // unlocked check in getProviders and this point.
            if ((byte)(initFlags & 0x1) == 0) {
                ProviderTable.ProviderConfig selected;
                // An exact, case-sensitive comparison, so a manufacturer string with any other
                // spelling or casing falls through to the default configuration.
                if ("NEC".equals(Build.MANUFACTURER)) {
                    GenericCompanion companion = Seq$.MODULE$;
                    LowPriorityImplicits predef = Predef$.MODULE$;
                    // NEC models that need the alternative configuration
                    Seq necModels = (Seq) companion.apply(predef.wrapRefArray(new String[]{"N-06D", "101N", "IS11N", "NEI11", "N-01D"}));
                    // Builds a two-element Seq of MODEL and PRODUCT and asks whether either one is
                    // in necModels. For example, MODEL "N-01D" selects the NEC set whatever
                    // PRODUCT holds.
                    if (((IterableLike) companion.apply(predef.wrapRefArray(new String[]{Build.MODEL, Build.PRODUCT}))).exists(new ModelMatcher(necModels))) {
                        // getNecProviders and getDefaultProviders may take the same monitor again;
                        // Java monitors are reentrant, so this nesting does not block.
                        selected = getNecProviders();
                    } else {
                        selected = getDefaultProviders();
                    }
                } else {
                    selected = getDefaultProviders();
                }
                providers = selected;
                // The bit is set after the field is written, and initFlags is volatile, so a
                // thread that sees the bit through the unlocked path also sees the stored
                // configuration.
                initFlags |= 0x1;
            }
        }
        return this.providers;
    }

    public ProviderTable.ProviderConfig getProviders() {
        // Fast path: once bit 0x1 is set, the stored choice is returned without locking.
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
                // The ResourceIdSet arguments are positional and follow the same order as the
                // default set (icon, summary, progress, secondaryProgress, widget_frame, text2,
                // text1, title), so any reordering must change both sets.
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
                initFlags |= 0x2;
            }
        }
        return defaultProviders;
    }

    /**
     * A Scala Function1 predicate passed to exists. apply boxes the boolean because the generic
     * Function1<Object, Object> signature returns an object.
     */
    public static final class ModelMatcher extends AbstractFunction1<Object, Object> implements Serializable {

        private final Seq models;

        public ModelMatcher(Seq models) {
            this.models = models;
        }

        @Override
        public final Object apply(Object v1) {
            return BoxesRunTime.boxToBoolean(matches(v1));
        }

        public final boolean matches(Object t) {
            // Seq.contains compares with equals, so a model must match a list entry character for
            // character.
            return models.contains(t);
        }
    }
}
