/*
 * Scala predicate that is true only when its argument equals the stored string, returning a boxed
 * Boolean.
 */
package app.launch2;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class ExactMatcher extends AbstractFunction1<Object, Object> implements Serializable {
  private final String value;
  
  public ExactMatcher(final String value) {
    super();
    this.value = value;
  }
  
  public final boolean matches(final Object key) {
    String expected = this.value;
    // A null stored value matches only a null key by reference; otherwise String.equals decides,
    // so non-String keys never match.
    if (expected == null) {
      if (expected != key) {
        return false;
      }
    } else if (!expected.equals(key)) {
      return false;
    }
    return true;
  }
  
  @Override
  public final Object apply(final Object v1) {
    return BoxesRunTime.boxToBoolean(this.matches(v1));
  }
}
