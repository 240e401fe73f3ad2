/*
 * Hides optional entries on a preference screen whose features are turned off. populate pairs each
 * feature flag with the resource ID of its preference key, finds the group preference, and if it
 * is obtained as a PreferenceGroup removes from it every entry whose flag is false. Flags are
 * evaluated once per call, and a single shared instance lives in MODULE$.
 */
package app.player;

import android.content.Context;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;

import java.io.Serializable;

import binding.ViewBinder;
import binding.ViewSource;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;
import scala.runtime.BoxesRunTime;

import prefs.SelectionStateFactory;
import prefs.WidgetSettingsFactory;

import app.resources.ResIds;

import scala.Predef$;
import scala.Tuple2;
import scala.Predef;
import scala.MatchError;

import scala.collection.Seq$;
import scala.collection.Seq;

public final class PreferenceSetup {
    public static PreferenceSetup MODULE$;

    static {
        new PreferenceSetup();
    }

    private PreferenceSetup() {
        MODULE$ = this;
    }

    public void populate(PreferenceScreen prefScreen) {
        final Context context = prefScreen.getContext();
        // Maps each feature flag to the key of the preference shown for it
        Seq desktop = (Seq) Seq$.MODULE$.apply(Predef$.MODULE$.wrapRefArray(
                new Tuple2[]
                        {
                                Predef.ArrowAssoc$.MODULE$.$minus$greater$extension(Predef$.MODULE$.ArrowAssoc(BoxesRunTime.boxToBoolean(
                                        WidgetSettingsFactory.MODULE$.createWidgetSettings(context).isVisible())),
                                        BoxesRunTime.boxToInteger(ResIds.pref_widget_key)),
                                Predef.ArrowAssoc$.MODULE$.$minus$greater$extension(Predef$.MODULE$.ArrowAssoc(BoxesRunTime.boxToBoolean(
                                        SelectionStateFactory.MODULE$.isAdvancedEnabled(context))),
                                        BoxesRunTime.boxToInteger(ResIds.pref_advanced_key))
                        }
        ));
        // Nothing is removed unless the preference found under the group key is obtained as a
        // PreferenceGroup through the binder.
        Preference entry = findPreferenceByKey(ResIds.pref_group_key, prefScreen, context);
        ViewBinder.MODULE$.of(entry).
                as(scala.reflect.ClassTag$.MODULE$.apply(PreferenceGroup.class), ViewSource.MODULE$.evidence()).
                foreach(new EntryGroupAction(prefScreen, context, desktop));
    }

    /**
     * Resolves the string resource to a key and looks it up on the screen; findPreference returns
     * null when no preference has that key.
     */
    public final Preference findPreferenceByKey(int i, PreferenceScreen prefScreen, Context c) {
        return prefScreen.findPreference(c.getString(i));
    }

    /**
     * Holds the flag-to-key pairs in webViewRef together with the screen and context needed to
     * look keys up.
     */
    public static final class EntryGroupAction extends AbstractFunction1
            implements Serializable {
        private final Seq webViewRef;
        public final PreferenceScreen screen;
        public final Context context;

        public EntryGroupAction(PreferenceScreen s, Context c, Seq w) {
            this.screen = s;
            this.context = c;
            this.webViewRef = w;
        }

        /**
         * Drops null pairs before the later steps, which throw MatchError on null.
         */
        public final static class NonNullFilter extends AbstractFunction1
                implements Serializable {
            public final boolean isPresent(Tuple2<Object, Object> tuple) {
                return tuple != null;
            }

            @Override
            public final Object apply(Object arg) {
                return BoxesRunTime.boxToBoolean(isPresent((Tuple2) arg));
            }
        }

        /**
         * Keeps a pair only when its flag is false, so the pairs that pass are the ones removed
         * and true flags keep their preference.
         */
        public final static class EnabledFilter extends AbstractFunction1
                implements Serializable {
            public final boolean isNotHidden(Tuple2<Object, Object> tuple) {
                if (tuple == null) {
                    throw new MatchError(tuple);
                }
                return !tuple._1$mcZ$sp();
            }

            @Override
            public final Object apply(Object arg) {
                return BoxesRunTime.boxToBoolean(isNotHidden((Tuple2) arg));
            }
        }

        public final class RemoveFromGroupAction extends AbstractFunction1
                implements Serializable {
            private final PreferenceGroup group;

            /**
             * Looks the preference up by key on the whole screen and removes it from this group;
             * removePreference returns false if it was not a child of the group, and foreach
             * discards that result.
             */
            public final boolean removeFromGroup(Tuple2<Object, Object> tuple) {
                if (tuple == null) {
                    throw new MatchError(tuple);
                }
                int key = tuple._2$mcI$sp();
                PreferenceGroup group = this.group;
                PreferenceSetup setup = MODULE$;
                Preference candidate = setup.findPreferenceByKey(key, screen, context);
                return group.removePreference(candidate);
            }

            public RemoveFromGroupAction(PreferenceGroup g) {
                this.group = g;
            }

            @Override
            public Object apply(Object arg) {
                return BoxesRunTime.boxToBoolean(removeFromGroup((Tuple2) arg));
            }
        }

        /**
         * Example: with the widget hidden and advanced settings enabled, only the pref_widget_key
         * entry is removed.
         */
        public final void removeDisabled(PreferenceGroup group) {
            this.webViewRef.withFilter(new NonNullFilter()).
                    withFilter(new EnabledFilter()).
                    foreach(new RemoveFromGroupAction(group));
        }

        @Override
        public final Object apply(Object arg) {
            removeDisabled((PreferenceGroup) arg);
            return BoxedUnit.UNIT;
        }
    }
}
