package app.launch2;

import android.os.PatternMatcher;

import java.io.Serializable;

import p5.l_2;
import p5.x_2;

public final class GlobMatcher extends l_2 implements Serializable {
  private final PatternMatcher matcher;
  
  public GlobMatcher(final PatternMatcher matcher) {
    super();
    this.matcher = matcher;
  }
  
  public final boolean matchesPattern(final String query) {
    return this.matcher.match(query);
  }
  
  @Override
  public final Object apply_2(final Object v1) {
    return x_2.a(this.matchesPattern((String)v1));
  }
}
