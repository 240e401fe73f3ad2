package app.launch2;

import c5.x1_2;

import java.io.Serializable;

import p5.o_2;
import p5.x_2;

import y4.g1_2;
import y4.i2_2;

public final class TripleMatcher extends o_2 implements Serializable {
  private final String pattern;
  
  public TripleMatcher(final String pattern) {
    super();
    this.pattern = pattern;
  }
  
  public final boolean matchesRule(final String scheme, final String host, final String path) {
    // Split the pattern at the first "/" into its host and path parts
    i2_2<String, String> matchFuncS = (
        new x1_2(g1_2
            .MODULE$
            .x(this.pattern))
        )
        .span(new SlashPredicate(this));
    UrlMatcher matcher = UrlMatcher.MODULE$;
    return x_2.t(matcher.httpSchemeMatcher()
        .apply_2(scheme)) && x_2
        .t(matcher
            .pathMatcher(matchFuncS.c())
            .apply_2(host)) && x_2
        .t(matcher
            .patternMatcher(matchFuncS.e())
            .apply_2(path));
  }
  
  @Override
  public final Object apply(final Object v1, final Object v2, final Object v3) {
    return x_2.a(this.matchesRule((String)v1, (String)v2, (String)v3));
  }

}
