/*
 * Zero-argument Scala function that always yields false; UrlMatcher uses it as the getOrElse
 * fallback.
 */
package app.launch2;

import java.io.Serializable;

import scala.runtime.AbstractFunction0;
import scala.runtime.BoxesRunTime;

public final class FalseSupplier extends AbstractFunction0 implements Serializable {
  public final boolean value() {
    // Both entry points go through the unboxed apply$mcZ$sp.
    return apply$mcZ$sp();
  }
  
  @Override
  public final Object apply() {
    return BoxesRunTime.boxToBoolean(this.value());
  }

  @Override
  public boolean apply$mcZ$sp() {
    return false;
  }
}
