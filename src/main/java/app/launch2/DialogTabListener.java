/*
 * Dialog manager that also listens for tab changes; on each change it removes from the activity
 * every DialogId dialog whose id accepts rejects. fromObject recovers the listener from a
 * DialogHost whose dialog source is one.
 */
package app.launch2;

import android.app.Activity;
import android.content.Context;
import android.widget.TabHost;

import app.dialog.DialogHost;
import app.dialog.DialogManager;
import app.dialog.DialogSource;

public class DialogTabListener extends DialogManager implements TabHost.OnTabChangeListener {
  public DialogTabListener(final Context context) {
    super(context);
  }
  
  public static DialogTabListener fromObject(final Object source) {
    if (source instanceof DialogHost) {
      DialogSource dialogSource = ((DialogHost)source).getDialogSource();
      if (dialogSource instanceof DialogTabListener) {
        return (DialogTabListener)dialogSource;
      }
    }
    // Anything not a DialogHost, or whose source is another type, yields null.
    return null;
  }
  
  @Override
  public void onTabChanged(final String tabId) {
    // The context given to the constructor must be an Activity, or this cast throws
    // ClassCastException.
    Activity activity = (Activity)this.getContext();
    for (DialogId id : DialogId.values()) {
      int value = id.toInt();
      if (!accepts(value)) {
        activity.removeDialog(value);
      }
    }
  }
}
