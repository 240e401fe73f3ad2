package app.launch2;

import c5.x1_2;

import java.io.Serializable;

import p5.l_2;
import p5.x_2;

import y4.g1_2;

public final class SuffixMatcher extends l_2 implements Serializable {
  private final String suffix;
  
  public SuffixMatcher(final String suffix) {
    super();
    this.suffix = suffix;
  }
  
  public final boolean matchesSuffix(final String value) {
    // The pattern's leading "*" is dropped before comparing
    return value.endsWith((String)((new x1_2(g1_2.MODULE$.x(this.suffix)))
                               .drop_2(1)));
  }
  
  @Override
  public final Object apply_2(final Object v1) {
    return x_2.a(this.matchesSuffix((String)v1));
  }
}
