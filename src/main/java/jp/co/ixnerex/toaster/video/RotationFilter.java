/*
 * Combines a base portrait or landscape value with the display's rotation to produce the exact
 * orientation to lock to. Each rotation case yields a boolean "reverse" flag. ReverseIfNeeded then
 * turns that flag into the stored value or its opposite.
 */
package jp.co.ixnerex.toaster.video;

import android.view.Display;
import android.view.Surface;

import java.io.Serializable;

import scala.runtime.BoxesRunTime;
import scala.runtime.AbstractFunction1;

import scala.Enumeration;
import scala.None$;
import scala.Option;
import scala.Some;

public final class RotationFilter extends AbstractFunction1<Enumeration.Value, Option<Enumeration.Value>> implements Serializable {
  private final Display display;

  // Decides from the display rotation whether the configured orientation is actually the reversed one.
  @Override
  public final Option<Enumeration.Value> apply (Enumeration.Value orientation1) {
    Option filtered;

    // ROTATION_0 never reverses, so Portrait stays Portrait.
    switch (this.display.getRotation()) {
    case Surface.ROTATION_0:
      filtered = new Some<Boolean>(BoxesRunTime.boxToBoolean(false));
      break;
    // At 90 degrees only Portrait is reversed, giving ReversePortait; Landscape stays as it is.
    case Surface.ROTATION_90:
      filtered = new Some<Boolean>(BoxesRunTime.boxToBoolean(orientation1
                                                                   .equals(OrientationActivity.Orientations.MODULE$.Portrait())));
      break;
    case Surface.ROTATION_180:
      // At 180 degrees both bases are reversed, so Landscape becomes ReverseLandscape.
      filtered = new Some<Boolean>(BoxesRunTime.boxToBoolean(true));
      break;
    // At 270 degrees only Landscape is reversed; Portrait stays as it is.
    case Surface.ROTATION_270:
      filtered = new Some<Boolean>(BoxesRunTime.boxToBoolean(orientation1
                                                                   .equals(OrientationActivity.Orientations.MODULE$.Landscape())));
      break;
    // Any unrecognised rotation gives None, so nothing is locked.
    default:
      filtered = None$.MODULE$;
      break;
    }

    return (Option<Enumeration.Value>) filtered.map(new ReverseIfNeeded(this, orientation1));
  }

  public RotationFilter (Display arg0) {
    this.display= arg0;
  }
}
