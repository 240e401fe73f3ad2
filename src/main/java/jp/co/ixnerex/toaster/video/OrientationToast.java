package jp.co.ixnerex.toaster.video;

import android.content.Context;
import android.widget.Toast;

import app.resources.R;

import java.io.Serializable;

import p5.Function;
import p5.Unit;

import y4.Enumeration;

public final class OrientationToast extends Function<Enumeration.EnumValue, Unit> implements Serializable {
  private final OrientationActivity activity;
  public void showToast (Enumeration.EnumValue arg1) {
    // The first ten lock actions, by the persisted counter, show the longer message for longer.
    boolean verbose = this.activity.getLockCount() < 10;
    Enumeration.EnumValue locked = OrientationActivity.Orientations.MODULE$.Sensor();
    int resource = 0;

    // A request for Sensor means the orientation was unlocked; any other value means it was
    // locked.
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
  public final Unit apply (Enumeration.EnumValue arg1) {
    showToast(arg1);
    return Unit.UNIT;
  }

  public OrientationToast (OrientationActivity arg0) {
    this.activity= arg0;
  }
}
