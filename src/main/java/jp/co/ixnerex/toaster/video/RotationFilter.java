package jp.co.ixnerex.toaster.video;

import android.view.Display;
import android.view.Surface;

import java.io.Serializable;

import p5.BoxingOps;
import p5.Function;

import y4.Enumeration;
import y4.NoneOption;
import y4.Option;
import y4.SomeOption;

public final class RotationFilter extends Function<Enumeration.EnumValue, Option<Enumeration.EnumValue>> implements Serializable {
  private final Display display;

  // Decides from the display rotation whether the configured orientation is actually the reversed one.
  @Override
  public final Option<Enumeration.EnumValue> apply (Enumeration.EnumValue orientation1) {
    Option filtered;

    // A true flag means the orientation should be reversed. At 0 degrees nothing is reversed and
    // at 180 always; at 90 only portrait and at 270 only landscape is reversed.
    switch (this.display.getRotation()) {
    case Surface.ROTATION_0:
      filtered = new SomeOption<Boolean>(BoxingOps.boxToBoolean(false));
      break;
    case Surface.ROTATION_90:
      filtered = new SomeOption<Boolean>(BoxingOps.boxToBoolean(orientation1
                                                                   .equals(OrientationActivity.Orientations.MODULE$.Portrait())));
      break;
    case Surface.ROTATION_180:
      filtered = new SomeOption<Boolean>(BoxingOps.boxToBoolean(true));
      break;
    case Surface.ROTATION_270:
      filtered = new SomeOption<Boolean>(BoxingOps.boxToBoolean(orientation1
                                                                   .equals(OrientationActivity.Orientations.MODULE$.Landscape())));
      break;
    default:
      // An unknown rotation value yields None, so no orientation is resolved.
      filtered = NoneOption.MODULE$;
      break;
    }

    return (Option<Enumeration.EnumValue>) filtered.map(new ReverseIfNeeded(this, orientation1));
  }

  public RotationFilter (Display arg0) {
    this.display= arg0;
  }
}
