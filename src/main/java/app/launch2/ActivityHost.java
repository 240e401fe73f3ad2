/*
 * Handler-providing component that must be attached to its hosting activity.
 */
package app.launch2;

import android.app.Activity;

public interface ActivityHost extends HandlerProvider {
  void attach(Activity listener);
}
