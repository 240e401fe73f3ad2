package app.launch2;

import android.net.Uri;
import android.os.PatternMatcher;

import c5.x1_2;

import p5.x_2;

import y4.b1_2;
import y4.g0_2;
import y4.g1_2;
import y4.q0_2;

import z4.j3_2;

import app.logging.TaggedLogger;

public final class UrlMatcher {
  public static UrlMatcher MODULE$ = null;
  
  private final TaggedLogger logger;
  
  static {
    new UrlMatcher();
  }
  
  private UrlMatcher() {
    MODULE$ = this;
    this.logger = TaggedLogger.forNamedObject("AppHttpMatcherImp", this);
  }
  
  public g0_2<String, Object> pathMatcher(final String pattern) {
    return pattern.startsWith("*")
           ? (g0_2<String, Object>)(g0_2)(new SuffixMatcher(pattern))
           : (g0_2<String, Object>)(g0_2)(new ExactMatcher(pattern));
  }
  
  public g0_2<String, Object> patternMatcher(final String pattern) {
    // A trailing "*" turns the rest into a prefix match
    PatternMatcher matcher = pattern.endsWith("*")
                             ? new PatternMatcher((String)(new x1_2(g1_2.MODULE$.x(pattern)))
                                                      .n(1), 1)
                             : new PatternMatcher(pattern, 0);
    return new GlobMatcher(matcher);
  }
  
  public g0_2<String, Object> httpSchemeMatcher() {
    return new HttpSchemeMatcher();
  }
  
  public q0_2<String, String, String, Object> ruleFor(final String pattern) {
    return new TripleMatcher(pattern);
  }
  
  public boolean matchesAny(final j3_2<q0_2<String, String, String, Object>> matchers, final Uri uri) {
    return x_2.t(
      (b1_2.MODULE$.a(uri.getScheme()))
          .m(new HostMatcher(matchers, uri))
          .p(new FalseSupplier())
    );
  }
  
  public TaggedLogger getLogger() {
    return this.logger;
  }
}
