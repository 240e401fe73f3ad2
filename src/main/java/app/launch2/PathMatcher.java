/*
 * Second matching stage: receives the host, under the parameter name path, and maps the Uri's path
 * through PathPartMatcher with the scheme key and that host; a null path gives None.
 */
package app.launch2;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;

import scala.Option;
import scala.Option$;

public final class PathMatcher extends AbstractFunction1<String, Option<Object>> implements Serializable {
  private final HostMatcher owner;

  public final String key;

  public PathMatcher(HostMatcher owner, final String key) {
    super();
    this.owner = owner;
    this.key = key;
  }

  public HostMatcher getOuter() {
    return this.owner;
  }

  @Override
  public final Option<Object> apply(final String path) {
    return Option$.MODULE$.apply(this.owner.uri.getPath()).map(new PathPartMatcher(this, path));
  }
}
