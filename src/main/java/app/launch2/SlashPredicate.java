/*
 * Character predicate true for anything but '/', letting TripleMatcher's span take a rule's host
 * part up to the first slash.
 */
package app.launch2;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class SlashPredicate extends AbstractFunction1<Object, Object> implements Serializable {
  public SlashPredicate(TripleMatcher owner) {}
  
  public final boolean apply(final char c) {
    return '/' != c;
  }
  
  @Override
  public final Object apply(final Object v1) {
    return BoxesRunTime.boxToBoolean(this.apply(BoxesRunTime.unboxToChar(v1)));
  }
}
