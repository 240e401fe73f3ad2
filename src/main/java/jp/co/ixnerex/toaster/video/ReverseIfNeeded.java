package jp.co.ixnerex.toaster.video;

import java.io.Serializable;

import p5.BoxingOps;
import p5.Function;

import y4.Enumeration;

/**
 * Turns the rotation filter's boolean into an orientation: true gives the opposite, false the
 * original.
 */
public final class ReverseIfNeeded extends Function<Object, Enumeration.EnumValue> implements Serializable {
  private final Enumeration.EnumValue orientation;
  public Enumeration.EnumValue pick (boolean arg2) {
    return (arg2) ? OrientationActivity.Orientations.MODULE$.opposite(this.orientation)
            : this.orientation;
  }

  @Override
  public final Enumeration.EnumValue apply (Object arg0) {
    return pick(BoxingOps.unboxToBoolean(arg0));
  }

  /**
   * The filter argument is accepted but not stored.
   */
  public ReverseIfNeeded (RotationFilter arg0, Enumeration.EnumValue arg1) {
    this.orientation= arg1;
  }

}
