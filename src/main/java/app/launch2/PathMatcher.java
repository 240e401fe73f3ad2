package app.launch2;

import java.io.Serializable;

import p5.l_2;

import y4.a1_2;
import y4.b1_2;

public final class PathMatcher extends l_2<String, a1_2<Object>> implements Serializable {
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
  public final a1_2<Object> apply_2(final String path) {
    return b1_2.MODULE$.a(this.owner.uri.getPath()).r(new PathPartMatcher(this, path));
  }
}
