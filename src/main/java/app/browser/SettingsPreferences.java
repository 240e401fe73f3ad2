/*
 * Configures the settings preference screen from app config and device state. Preferences and
 * whole categories that do not apply are removed, and the rest get intents and listeners.
 * setupPreferences runs the steps in a fixed sequence. Each step finds preferences by resource id
 * through the two lookup helpers, so the keys are the strings of those ids. The listener factories
 * at the end supply the click and change handlers, and HelpClickListener calls back into
 * getContext.
 */
package app.browser;

import android.content.Context;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceGroup;

import app.intents.IntentFactory;
import app.news.NewsLogger;
import app.resources.R;
import app.storage2.DialogHelper;
import app.storage3.StorageEntry;
import app.storage3.VideoLoader;

import scala.collection.immutable.Nil$;
import scala.collection.immutable.List$;

import java.io.Serializable;

import jp.co.ixnerex.toaster.download.activity.DownloadSettingActivity;
import jp.co.ixnerex.toaster.model.AppConfigHelper;
import jp.co.ixnerex.toolbox.google.analytics.PreferenceActivity_withSimpleTrack;

import scala.reflect.ClassTag$;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

import scala.Option$;
import scala.Predef$;
import scala.Tuple2;
import scala.Predef;
import scala.MatchError;

import scala.collection.Seq$;
import scala.collection.Seq;
import scala.collection.TraversableOnce;

public class SettingsPreferences {
    public final PreferenceActivity_withSimpleTrack activity;
    private final Context context;

    public SettingsPreferences(PreferenceActivity_withSimpleTrack activity) {
        this.activity = activity;
        // The activity is also the context passed to dialogs, intents and listeners.
        this.context = activity;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Resolves the resource id to its string key and searches the whole screen; a key that is not
     * found gives null.
     */
    public Preference getPreferenceById(int resId) {
        return activity.getPreferenceScreen().findPreference(activity.getString(resId));
    }

    /**
     * Searches only the given group, so a key that sits elsewhere on the screen gives null.
     */
    public Preference findPreferenceInGroup(PreferenceGroup group, int resId) {
        return group.findPreference(activity.getString(resId));
    }

    /**
     * Needs the activity's preference screen to be loaded first, because each of this class's own
     * steps reads it.
     */
    public void setupPreferences() {
        setupHiddenItems();
        setupChangeListeners();
        setupDownloadSetting();
        setupSettingsIntent();
        ExtraPreferences.MODULE$.setup(activity);
        setupStorageList();
        setupFeedbackClick();
    }

    /**
     * Hides download options the config or device cannot use. use_player follows the player flag.
     * use_media_scan is shown only when the storage_path array has more than one entry, so two
     * paths give true and one path gives false.
     */
    public void setupHiddenItems() {
        PreferenceGroup group = (PreferenceGroup) getPreferenceById(R.string.category_download);
        // Each entry pairs a preference key with whether that preference is shown.
        Tuple2[] entries = {
            Predef.ArrowAssoc$.MODULE$.$minus$greater$extension(Predef$.MODULE$.ArrowAssoc(BoxesRunTime.boxToInteger(R.string.use_player)),
                BoxesRunTime.boxToBoolean(AppConfigHelper.getConfig().isPlayerEnabled())),
            Predef.ArrowAssoc$.MODULE$.$minus$greater$extension(Predef$.MODULE$.ArrowAssoc(BoxesRunTime.boxToInteger(R.string.use_media_scan)),
                BoxesRunTime.boxToBoolean(1 < activity.getPreferenceScreen().getContext().getResources().getStringArray(R.array.storage_path).length))
        };
        // Wrapped in a Scala list so that exists and the filter chain below can walk the pairs.
        scala.collection.immutable.List displayedEntries = List$.MODULE$.apply(Predef$.MODULE$.wrapRefArray(entries));

        final class HasEnabledEntry extends AbstractFunction1 implements Serializable {
            @Override
            public final Object apply(Object o) {
                return BoxesRunTime.boxToBoolean(check((Tuple2) o));
            }

            public final boolean check(Tuple2<Object, Object> p) {
                return p._2$mcZ$sp();
            }
        }

        // True as soon as any pair's flag is true.
        boolean anyEnabled = displayedEntries.exists(new HasEnabledEntry());

        // Without any shown entry the whole category goes.
        if (!anyEnabled) {
            activity.getPreferenceScreen().removePreference(group);
            return;
        }

        final class NotNullEntry extends AbstractFunction1 implements Serializable {
            @Override
            public final Object apply(Object o) {
                return BoxesRunTime.boxToBoolean(check((Tuple2) o));
            }

            public final boolean check(Tuple2<Object, Object> p) {
                return p != null;
            }
        }

        final class DisabledEntry extends AbstractFunction1 implements Serializable {
            @Override
            public final Object apply(Object o) {
                return BoxesRunTime.boxToBoolean(check((Tuple2) o));
            }

            public final boolean check(Tuple2<Object, Object> p) {
                if (p == null) throw new MatchError(p);
                return !p._2$mcZ$sp();
            }
        }

        final class RemoveEntry extends AbstractFunction1 implements Serializable {
            @Override
            public final Object apply(Object o) {
                return BoxesRunTime.boxToBoolean(remove((Tuple2) o));
            }

            public final boolean remove(Tuple2<Object, Object> p) {
                if (p == null) throw new MatchError(p);
                // The pair's key is a resource id, resolved to a preference inside the download
                // group.
                int key = p._1$mcI$sp();
                return group.removePreference(findPreferenceInGroup(group, key));
            }
        }

        // Drops null pairs, keeps only the pairs flagged false, then removes each such key's
        // preference from the group. With the player disabled and two storage paths, only
        // use_player is removed.
        displayedEntries
            .withFilter(new NotNullEntry())
            .withFilter(new DisabledEntry())
            .foreach(new RemoveEntry());
    }

    public void setupFeedbackClick() {
        Preference preference = getPreferenceById(R.string.pref_feedback);
        // Skipped when the screen has no feedback preference.
        if (preference != null) {
            preference.setOnPreferenceClickListener(createClickListener());
        }
    }

    /**
     * Removes the info category when downloads are disabled; otherwise the download setting
     * preference opens DownloadSettingActivity.
     */
    public void setupDownloadSetting() {
        if (AppConfigHelper.getConfig().isDownloadDisabled()) {
            activity.getPreferenceScreen().removePreference(getPreferenceById(R.string.category_info));
        } else {
            Preference preference = getPreferenceById(R.string.pref_download_setting);
            preference.setIntent(DownloadSettingActivity.createIntent(getContext()));
        }
    }

    /**
     * Removes the settings-link category when the player is disabled; otherwise the settings
     * preference gets the intent that IntentHelper builds and IntentFactory unwraps.
     */
    public void setupSettingsIntent() {
        if (!AppConfigHelper.getConfig().isPlayerEnabled()) {
            activity.getPreferenceScreen().removePreference(getPreferenceById(R.string.category_settings_link));
        } else {
            Preference preference = getPreferenceById(R.string.pref_settings);
            preference.setIntent(IntentFactory.MODULE$.unwrap(IntentHelper.MODULE$.settingsTarget(getContext())));
        }
        scala.runtime.BoxedUnit unit = scala.runtime.BoxedUnit.UNIT;
    }

    /**
     * Removes the setting category when news is disabled; otherwise attaches the news change
     * listener.
     */
    public void setupChangeListeners() {
        PreferenceGroup group = (PreferenceGroup) getPreferenceById(R.string.category_setting);
        boolean shouldSetup = AppConfigHelper.getConfig().isNewsEnabled();
        if (!shouldSetup) {
            activity.getPreferenceScreen().removePreference(group);
            return;
        }

        Preference newsPref = findPreferenceInGroup(group, R.string.setting_news);

        final class SetListenerAction extends AbstractFunction1 implements Serializable {
            @Override
            public final Object apply(Object o) {
                setListener((Preference) o);
                return scala.runtime.BoxedUnit.UNIT;
            }

            public final void setListener(Preference p) {
                p.setOnPreferenceChangeListener(createChangeListener());
            }
        }

        // Option.apply turns a null lookup into None, so no listener is set when the news
        // preference is missing.
        Option$.MODULE$.apply(newsPref).foreach(new SetListenerAction());
    }

    public void setupStorageList() {
        PreferenceGroup group = (PreferenceGroup) getPreferenceById(R.string.category_storage);
        // With downloads disabled the path sequence is empty, and that removes the default-path
        // list below.
        Seq paths = AppConfigHelper.getConfig().isDownloadDisabled()
            ? (Seq) Seq$.MODULE$.apply(Nil$.MODULE$)
            : VideoLoader.MODULE$.scanVideos(getContext());
        Preference pathListPref = findPreferenceInGroup(group, R.string.default_path);

        // The default_path preference must be a ListPreference; anything else, including a missing
        // preference, throws MatchError.
        if (!(pathListPref instanceof ListPreference)) {
            throw new MatchError(pathListPref);
        }

        ListPreference listPref = (ListPreference) pathListPref;
        // A choice is offered only when there is more than one path: one path removes the list,
        // two paths fill it.
        boolean onlyOnce = paths.size() > 1;

        if (!onlyOnce) {
            group.removePreference(listPref);
        } else {
            final class EntryName extends AbstractFunction1<StorageEntry, String> implements Serializable {
                @Override
                public final String apply(StorageEntry e) {
                    return e.getName();
                }
            }
            // Labels come from the entry names and values from the entry paths. Both are mapped
            // from the same sequence, so index i in each refers to the same storage.
            listPref.setEntries((CharSequence[]) ((TraversableOnce) paths
                .map(new EntryName(), Seq$.MODULE$.canBuildFrom()))
                .toArray(ClassTag$.MODULE$.apply(CharSequence.class)));
            final class EntryPath extends AbstractFunction1<StorageEntry, String> implements Serializable {
                @Override
                public final String apply(StorageEntry e) {
                    return e.getPath();
                }
            }
            listPref.setEntryValues((CharSequence[]) ((TraversableOnce) paths
                .map(new EntryPath(), Seq$.MODULE$.canBuildFrom()))
                .toArray(ClassTag$.MODULE$.apply(CharSequence.class)));
            scala.runtime.BoxedUnit u = scala.runtime.BoxedUnit.UNIT;
        }

        Preference firstDialog = findPreferenceInGroup(group, R.string.dont_show_storage_first_dialog);

        // The first-dialog option stays, with its change listener, only when
        // DialogHelper.filterEntries returns a non-empty result for the paths.
        if (DialogHelper.MODULE$.filterEntries(paths).isEmpty()) {
            group.removePreference(firstDialog);
        } else {
            firstDialog.setOnPreferenceChangeListener(createStorageChangeListener());
            scala.runtime.BoxedUnit u = scala.runtime.BoxedUnit.UNIT;
        }

        // A category left empty by the removals above is also removed from the screen.
        if (group.getPreferenceCount() < 1) {
            activity.getPreferenceScreen().removePreference(group);
        }
    }

    public Preference.OnPreferenceClickListener createClickListener() {
        // Returns a new HelpClickListener on each call, bound to this object so its dialog can
        // reach the context.
        return new HelpClickListener(this);
    }

    /**
     * The listener starts the news service only when the new value is true; it returns true, so
     * the preference stores the value either way.
     */
    public Preference.OnPreferenceChangeListener createChangeListener() {
        return new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                if (BoxesRunTime.unboxToBoolean(newValue)) {
                    NewsLogger.MODULE$.createManager(getContext()).startNewsService();
                }
                return true;
            }
        };
    }

    /**
     * Checking the option shows the storage dialog for the activity. Unchecking does nothing
     * except store the value, because the listener returns true.
     */
    public Preference.OnPreferenceChangeListener createStorageChangeListener() {
        return new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                if (BoxesRunTime.unboxToBoolean(newValue)) {
                    DialogHelper.MODULE$.dialogForFirst(false, activity);
                } else {
                    scala.runtime.BoxedUnit unit = scala.runtime.BoxedUnit.UNIT;
                }
                return true;
            }
        };
    }
}
