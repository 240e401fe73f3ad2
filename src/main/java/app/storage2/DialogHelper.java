package app.storage2;

import android.app.Activity;
import android.preference.PreferenceManager;

import app.browser.StorageSelectIntentFactory;
import app.resources.R;
import app.storage3.StorageEntry;

import scala.collection.Seq$;
import scala.collection.Seq;

public final class DialogHelper {
  public static DialogHelper MODULE$;

  static { new DialogHelper(); }

  private DialogHelper() {
    MODULE$ = this;
  }

  /**
   * The storages the first-storage dialog offers; with a single storage there is nothing to choose.
   */
  public Seq<StorageEntry> filterEntries(Seq<StorageEntry> entries) {
    // Fewer than two storages give an empty list; for example, sizes 0 and 1 both give no entries.
    return entries.size() > 1 ? entries : (Seq<StorageEntry>) Seq$.MODULE$.empty();
  }

  /**
   * Shows the folders of a storage in place of a copy into its app-owned (hidden) video folder. The
   * secondary label, and its button, come with a second folder only.
   */
  public void dialogForDefault(StorageEntry entry, Activity activity) {
    // The fragment tag is the PickerDialog class name.
    PickerDialogs.MODULE$.newInstance(entry, R.string.defaultFolderTitle, R.string.defaultFolderMessage,
        PickerDialog.ResourceLabels.MODULE$.buildIds(entry.listEntries().size() > 1))
        .show(activity.getFragmentManager(), PickerDialog.class.getName());
  }

  /**
   * Opens the storage chooser. At the first run it is left out when the user has asked not to be
   * asked (the dont_show_storage_first_dialog preference).
   */
  public void dialogForFirst(boolean firstRun, Activity activity) {
    // Outside the first run the chooser always opens; the preference counts only at the first run.
    if (!(firstRun && PreferenceManager.getDefaultSharedPreferences(activity)
        .getBoolean(activity.getString(R.string.dont_show_storage_first_dialog), false))) {
      activity.startActivity(StorageSelectIntentFactory.MODULE$.createIntent(activity));
    }
  }
}
