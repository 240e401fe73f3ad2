package app.launch2;

import java.io.Serializable;

import p5.l_2;
import p5.x_2;

public final class PathPartMatcher extends l_2 implements Serializable {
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
  public final Object apply_2(final Object segment) {
    return x_2.a(this.matchesPath((String)segment));
  }

  public PathMatcher getOuter() {
    return this.owner;
  }
}
