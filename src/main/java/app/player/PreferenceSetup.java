package app.player;

import android.content.Context;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;

import java.io.Serializable;

import binding.ViewBinder;
import binding.ViewSource;

import p5.l_2;
import p5.w_2;
import p5.x_2;

import prefs.SelectionStateFactory;
import prefs.WidgetSettingsFactory;

import app.resources.ResIds;

import y4.g1_2;
import y4.i2_2;
import y4.k1_2;
import y4.x0_2;

import z4.h3_2;
import z4.j3_2;

/**
 * Removes preference entries whose features are off from the group screen.
 */
public final class PreferenceSetup {
    public static PreferenceSetup MODULE$;

    static {
        new PreferenceSetup();
    }

    private PreferenceSetup() {
        MODULE$ = this;
    }

    /**
     * Each pair holds the feature's enabled state and the preference key to remove when disabled.
     */
    public void populate(PreferenceScreen prefScreen) {
        final Context context = prefScreen.getContext();
        // Maps each feature flag to the key of the preference shown for it
        j3_2 desktop = (j3_2) h3_2.MODULE$.a(g1_2.MODULE$.j(
                new i2_2[]
                        {
                                k1_2.MODULE$.a(g1_2.MODULE$.o(x_2.a(
                                        WidgetSettingsFactory.MODULE$.createWidgetSettings(context).isEnabled())),
                                        x_2.f(ResIds.pref_widget_key)),
                                k1_2.MODULE$.a(g1_2.MODULE$.o(x_2.a(
                                        SelectionStateFactory.MODULE$.isAdvancedEnabled(context))),
                                        x_2.f(ResIds.pref_advanced_key))
                        }
        ));
        Preference entry = findPreferenceByKey(ResIds.pref_group_key, prefScreen, context);
        // Runs only when the found entry is a PreferenceGroup; a missing or other entry leaves the
        // screen untouched.
        ViewBinder.MODULE$.of(entry).
                as(o5.e_2.MODULE$.r(PreferenceGroup.class), ViewSource.MODULE$.evidence()).
                foreach(new EntryGroupAction(prefScreen, context, desktop));
    }

    public final Preference findPreferenceByKey(int i, PreferenceScreen prefScreen, Context c) {
        return prefScreen.findPreference(c.getString(i));
    }

    public static final class EntryGroupAction extends l_2
            implements Serializable {
        private final j3_2 webViewRef;
        public final PreferenceScreen screen;
        public final Context context;

        public EntryGroupAction(PreferenceScreen s, Context c, j3_2 w) {
            this.screen = s;
            this.context = c;
            this.webViewRef = w;
        }

        public final static class NonNullFilter extends l_2
                implements Serializable {
            public final boolean isPresent(i2_2<Object, Object> tuple) {
                return tuple != null;
            }

            @Override
            public final Object apply_2(Object arg) {
                return x_2.a(isPresent((i2_2) arg));
            }
        }

        public final static class EnabledFilter extends l_2
                implements Serializable {
            /**
             * Keeps pairs whose feature is disabled; null pairs are dropped by the earlier filter,
             * so the throw here is a guard.
             */
            public final boolean isNotHidden(i2_2<Object, Object> tuple) {
                if (tuple == null) {
                    throw new x0_2(tuple);
                }
                return !tuple.f();
            }

            @Override
            public final Object apply_2(Object arg) {
                return x_2.a(isNotHidden((i2_2) arg));
            }
        }

        public final class RemoveFromGroupAction extends l_2
                implements Serializable {
            private final PreferenceGroup group;

            /**
             * Looks the key up on the whole screen but removes from this group only; the result is
             * false when the preference is absent from the group.
             */
            public final boolean removeFromGroup(i2_2<Object, Object> tuple) {
                if (tuple == null) {
                    throw new x0_2(tuple);
                }
                int key = tuple.k();
                PreferenceGroup group = this.group;
                PreferenceSetup setup = MODULE$;
                Preference candidate = setup.findPreferenceByKey(key, screen, context);
                return group.removePreference(candidate);
            }

            public RemoveFromGroupAction(PreferenceGroup g) {
                this.group = g;
            }

            @Override
            public Object apply_2(Object arg) {
                return x_2.a(removeFromGroup((i2_2) arg));
            }
        }

        /**
         * Filters run in order: null pairs first, then enabled features, before removal.
         */
        public final void removeDisabled(PreferenceGroup group) {
            this.webViewRef.withFilter(new NonNullFilter()).
                    withFilter(new EnabledFilter()).
                    foreach(new RemoveFromGroupAction(group));
        }

        @Override
        public final Object apply_2(Object arg) {
            removeDisabled((PreferenceGroup) arg);
            return w_2.b;
        }
    }
}
