/*
 * Static helpers that an OrientationActivity calls from its lifecycle and menu callbacks to add
 * orientation locking. attach must run first, because every other helper goes through getState.
 * Menu selections lock or unlock through the state. The resulting Option then refreshes the menu
 * and shows a toast. Save, create and post-create delegate to the state and then to the activity's
 * inherited callbacks.
 */
package jp.co.ixnerex.toaster.video;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import app.resources.MenuIds;
import app.resources.ResourceIds;

import app.browser.AboutPrefController;

import scala.Enumeration;
import scala.Option$;
import scala.Option;

public abstract class OrientationController {
  public static void attach (OrientationActivity activity) {
    activity.setState(new OrientationActivity.OrientationState((Activity) activity));
  }

  private static void notifyToast (OrientationActivity activity, Option<Enumeration.Value> option) {

    OrientationToast f = new OrientationToast(activity);
    option.foreach(f);
  }

  private static final void setMenuItemState (OrientationActivity activity, int id, boolean enabled, Menu menu) {
    MenuItemToggle f = new MenuItemToggle(activity, enabled);

    Option$.MODULE$.apply(menu.findItem(id)).foreach(f);
  }

  /**
   * Reads, increments and commits a counter in the "VideoPlayer" preferences and returns the new
   * value, so a stored 0 yields 1.
   */
  public static int incrementLockCount (OrientationActivity activity) {
    ContextWrapper self = (ContextWrapper) activity;
    SharedPreferences prefs = self.getSharedPreferences("VideoPlayer", Context.MODE_PRIVATE);
    String key = "Orientation.lock.count";
    int count = prefs.getInt(key, 0);

    prefs.edit()
            .putInt(key, ++count)
            .commit();
    return count;
  }

  /**
   * Runs after onCreateState has already restored from the same bundle, so this second restore
   * normally finds the code already requested and changes nothing.
   */
  public static void restoreAndCreate(OrientationActivity activity, Bundle bundle) {
    activity.getState().restoreState(bundle);
    activity.superOnPostCreate(bundle);
  }

  public static boolean inflateMenu(OrientationActivity activity, Menu menu) {
      Activity self = (Activity) activity;
      MenuInflater inflater = self.getMenuInflater();
      inflater.inflate(MenuIds.video_orientation, menu);
      return true;
  }

  /**
   * Returns true for the four handled ids; any other item goes to the inherited handler.
   */
  public static boolean handleOptionsItem(OrientationActivity activity, MenuItem item) {
    Option<Enumeration.Value> option;
    int id = item.getItemId();

    if (id == ResourceIds.lock_orientation) {
      option = (Option<Enumeration.Value>) activity.getState().lockToCurrent();
      refreshOrientation(activity, option);
    } else if (id == ResourceIds.unlock_orientation) {
      option = (Option<Enumeration.Value>) activity.getState().unlockToSensor();
      refreshOrientation(activity, option);
    } else if (id == ResourceIds.settings) {
      Activity self = (Activity) activity;
      Intent intent = new Intent(self, SettingsActivity.class);
      self.startActivity(intent);
    } else if (id == ResourceIds.info) {
      AboutPrefController.MODULE$.launch((Context) activity);
    } else {
      return activity.superOnOptionsItemSelected(item);
    }

    return true;
  }

  /**
   * The menu is rebuilt only while locked; the toast appears only when the Option is Some, that is
   * when the request actually changed.
   */
  private static void refreshOrientation(OrientationActivity activity, Option<Enumeration.Value> option) {
    if (activity.isOrientationChanged()) {
      Activity self = (Activity) activity;
      self.invalidateOptionsMenu();
    }

    notifyToast(activity, option);
  }

  /**
   * Exactly one of the two items is shown: lock while unlocked, unlock while locked.
   */
  public static boolean prepareMenu(OrientationActivity activity, Menu menu) {
    boolean locked = activity.getState().isChanged();
    setMenuItemState(activity, ResourceIds.lock_orientation, !locked, menu);
    setMenuItemState(activity, ResourceIds.unlock_orientation, locked, menu);
    return activity.superOnPrepareOptionsMenu(menu);
  }

  public static void onCreateState (OrientationActivity activity, Bundle savedInstanceState) {
    activity.superOnCreate(savedInstanceState);
    activity.getState().restoreOrientation(savedInstanceState);
  }

  public static void saveInstanceState (OrientationActivity activity, Bundle outState) {
    activity.getState().saveState(outState);
    activity.superOnSaveInstanceState(outState);
  }
}
