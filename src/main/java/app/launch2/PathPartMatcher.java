/*
 * Third matching stage: holds the host as part and, given the Uri's path as segment, is true when
 * any rule from HostMatcher accepts them through QueryMatcher; an empty rule list gives false.
 */
package app.launch2;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class PathPartMatcher extends AbstractFunction1 implements Serializable {
  private final PathMatcher owner;

  public final String part;

  public PathPartMatcher(PathMatcher owner, String part) {
    super();
    this.owner = owner;
    this.part = part;
  }

  public final boolean matchesPath(final String segment) {
    return this.owner.getOuter().rules.exists(new QueryMatcher(this, segment));
  }

  @Override
  public final Object apply(final Object segment) {
    return BoxesRunTime.boxToBoolean(this.matchesPath((String)segment));
  }

  public PathMatcher getOuter() {
    return this.owner;
  }
}
