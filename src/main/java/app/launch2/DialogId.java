/*
 * Dialog identifiers whose ordinal serves as the integer id passed to the activity's showDialog
 * and removeDialog, with fromId mapping an id back to a constant.
 */
package app.launch2;

import android.app.Activity;

import util.EnumHelper;

import app.dialog.DialogStation;

public enum DialogId implements EnumHelper.IntCoded {
  DEFAULT,
  BASIC_AUTH,
  LIBRARY_CONTEXT_MENU,
  DOWNLOAD_CONTEXT_MENU,
  DOWNLOAD_PAUSED_WIFI,
  NO_NETWORK_CONNECTION,
  DLS_OK,
  DLS_NO_STORAGE,
  DLS_MKDIR_FAIL,
  DLS_CONTENT_URI_FAIL,
  DLS_CONTENT_INVALID_FORMAT,
  DLS_CONTENT_EXISTS,
  DLS_CONTENT_DOWNLOADING,
  SUPPORT_SCREEN_MAXIMUM_DP,
  DLS_FILE_OVER_SIZE,
  DLS_ALERT_SIZE;
  
  public static DialogId fromId(final int id) {
    return EnumHelper.find(values(), id, DialogId.DEFAULT);
  }
  
  @Override
  public int toInt() {
    // Ids follow declaration order, so inserting or reordering constants shifts later ids; e.g.
    // BASIC_AUTH is 1 and DLS_ALERT_SIZE is 15.
    return ordinal();
  }
  
  public DialogStation createDialog(final Object object) {
    return DialogTabListener.fromObject(object).getStation(toInt());
  }
  
  public void removeFrom(final Activity activity) {
    activity.removeDialog(toInt());
  }
  
  public void showOn(final Activity activity) {
    activity.showDialog(toInt());
  }
}
