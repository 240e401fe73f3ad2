/*
 * Accepts a scheme only when it equals the owning SchemeMapper's tag, case-sensitively; a null tag
 * accepts only null.
 */
package app.launch2;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class SchemeFilter extends AbstractFunction1 implements Serializable {
  private final SchemeMapper owner;
  
  public SchemeFilter(final SchemeMapper owner) {
    super();
    this.owner = owner;
  }
  
  public final boolean matchesTag(final String tag) {
    // E.g. with tag intent, scheme intent passes while INTENT and http fail.
    String expected = this.owner.tag;
    if (expected == null) {
      if (expected != tag) {
        return false;
      }
    } else if (!expected.equals(tag)) {
      return false;
    }
    return true;
  }
  
  @Override
  public final Object apply(final Object v1) {
    // A non-String argument throws ClassCastException.
    return BoxesRunTime.boxToBoolean(this.matchesTag((String)v1));
  }
}
