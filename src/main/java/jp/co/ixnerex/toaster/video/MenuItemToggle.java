/*
 * Function that sets a menu item's enabled and visible flags to the same boolean and returns the
 * item, so one call either shows and enables it or hides and disables it.
 */
package jp.co.ixnerex.toaster.video;

import android.view.MenuItem;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;

public final class MenuItemToggle extends AbstractFunction1<MenuItem, MenuItem> implements Serializable {
  private final boolean visible;

  @Override
  public final MenuItem apply (MenuItem arg0) {
    return arg0.setEnabled(visible).setVisible(visible);
  }

  public MenuItemToggle (OrientationActivity arg0, boolean arg1) {
    this.visible = arg1;
  }
}
