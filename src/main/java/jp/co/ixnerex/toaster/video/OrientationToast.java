/*
 * Toast function run for each orientation change that lockToCurrent or unlockToSensor actually
 * applied. It picks the unlocked text for Sensor and the locked text otherwise.
 */
package jp.co.ixnerex.toaster.video;

import android.content.Context;
import android.widget.Toast;

import app.resources.R;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

import scala.Enumeration;

public final class OrientationToast extends AbstractFunction1<Enumeration.Value, BoxedUnit> implements Serializable {
  private final OrientationActivity activity;
  public void showToast (Enumeration.Value arg1) {
    // Verbose text and long duration are used while the lock count is under 10, so a count of 9
    // gives the long message and 10 the short one.
    boolean verbose = this.activity.getLockCount() < 10;
    Enumeration.Value locked = OrientationActivity.Orientations.MODULE$.Sensor();
    int resource = 0;

    if (locked == null
        ? arg1 == null
        : locked.equals(arg1)) {
      if (verbose)
        resource = R.string.orientation_unlocked_verbose;
      else
        resource = R.string.orientation_unlocked;

    }
    else if (verbose)
      resource = R.string.orientation_locked_verbose;
    else
      resource = R.string.orientation_locked;

    Toast.makeText((Context) this.activity, resource, (verbose ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT)).show();
  }

  @Override
  public final BoxedUnit apply (Enumeration.Value arg1) {
    showToast(arg1);
    return BoxedUnit.UNIT;
  }

  public OrientationToast (OrientationActivity arg0) {
    this.activity= arg0;
  }
}
