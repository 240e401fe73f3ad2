/*
 * Maps the boolean from RotationFilter to an orientation: true gives the opposite of the stored
 * value, for example Landscape to ReverseLandscape, and false keeps it.
 */
package jp.co.ixnerex.toaster.video;

import java.io.Serializable;

import scala.runtime.BoxesRunTime;
import scala.runtime.AbstractFunction1;

import scala.Enumeration;

public final class ReverseIfNeeded extends AbstractFunction1<Object, Enumeration.Value> implements Serializable {
  private final Enumeration.Value orientation;
  public Enumeration.Value pick (boolean arg2) {
    return (arg2) ? OrientationActivity.Orientations.MODULE$.opposite(this.orientation)
            : this.orientation;
  }

  @Override
  public final Enumeration.Value apply (Object arg0) {
    return pick(BoxesRunTime.unboxToBoolean(arg0));
  }

  public ReverseIfNeeded (RotationFilter arg0, Enumeration.Value arg1) {
    this.orientation= arg1;
  }

}
