/*
 * Last matching stage: calls one rule with scheme, host and path, taken from PathMatcher.key,
 * PathPartMatcher.part and its own segment, and unboxes the result.
 */
package app.launch2;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

import scala.Function3;

public final class QueryMatcher extends AbstractFunction1 implements Serializable {
  private final PathPartMatcher owner;
  
  private final String segment;
  
  public QueryMatcher(final PathPartMatcher owner, final String segment) {
    super();
    this.owner = owner;
    this.segment = segment;
  }
  
  public final boolean matchesRule(final Function3<String, String, String, Object> rule) {
    // The order must match TripleMatcher.matchesRule, which reads its arguments as scheme, host,
    // path.
    return BoxesRunTime.unboxToBoolean(rule.apply(
        this.owner
            .getOuter()
            .key,
        this.owner.part, this.segment
    ));
  }
  
  @Override
  public final Object apply(final Object v1) {
    return BoxesRunTime.boxToBoolean(this.matchesRule((Function3<String, String, String, Object>)v1));
  }
}
