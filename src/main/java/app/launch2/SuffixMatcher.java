/*
 * Host predicate for patterns starting with '*': true when the value ends with the pattern minus
 * its first character.
 */
package app.launch2;

import scala.collection.immutable.StringOps;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

import scala.Predef$;

public final class SuffixMatcher extends AbstractFunction1 implements Serializable {
  private final String suffix;
  
  public SuffixMatcher(final String suffix) {
    super();
    this.suffix = suffix;
  }
  
  public final boolean matchesSuffix(final String value) {
    // The pattern's leading "*" is dropped before comparing
    return value.endsWith((String)((new StringOps(Predef$.MODULE$.augmentString(this.suffix)))
                               .drop(1)));
  }
  
  @Override
  public final Object apply(final Object v1) {
    return BoxesRunTime.boxToBoolean(this.matchesSuffix((String)v1));
  }
}
