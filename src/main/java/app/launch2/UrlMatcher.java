/*
 * Singleton factory for URL rule matching: host predicates (suffix when the pattern starts with
 * '*', exact otherwise), path predicates on PatternMatcher, the http/https scheme check and
 * TripleMatcher rules. matchesAny walks a Uri through HostMatcher, PathMatcher, PathPartMatcher
 * and QueryMatcher against every rule.
 */
package app.launch2;

import android.net.Uri;
import android.os.PatternMatcher;

import scala.collection.immutable.StringOps;

import scala.runtime.BoxesRunTime;

import scala.Option$;
import scala.Function1;
import scala.Predef$;
import scala.Function3;

import scala.collection.Seq;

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
  
  public Function1<String, Object> pathMatcher(final String pattern) {
    // E.g. "*.b.c" gives a SuffixMatcher and "a.b.c" an ExactMatcher; a '*' anywhere else is
    // compared literally.
    return pattern.startsWith("*")
           ? (Function1<String, Object>)(Function1)(new SuffixMatcher(pattern))
           : (Function1<String, Object>)(Function1)(new ExactMatcher(pattern));
  }
  
  public Function1<String, Object> patternMatcher(final String pattern) {
    // A trailing "*" turns the rest into a prefix match
    PatternMatcher matcher = pattern.endsWith("*")
                             ? new PatternMatcher((String)(new StringOps(Predef$.MODULE$.augmentString(pattern)))
                                                      .dropRight(1), 1)
                             : new PatternMatcher(pattern, 0);
    return new GlobMatcher(matcher);
  }
  
  public Function1<String, Object> httpSchemeMatcher() {
    return new HttpSchemeMatcher();
  }
  
  public Function3<String, String, String, Object> ruleFor(final String pattern) {
    return new TripleMatcher(pattern);
  }
  
  public boolean matchesAny(final Seq<Function3<String, String, String, Object>> matchers, final Uri uri) {
    // A null scheme, host or path ends in None, which getOrElse turns into false; an empty rule
    // list gives false as well.
    return BoxesRunTime.unboxToBoolean(
      (Option$.MODULE$.apply(uri.getScheme()))
          .flatMap(new HostMatcher(matchers, uri))
          .getOrElse(new FalseSupplier())
    );
  }
  
  public TaggedLogger getLogger() {
    return this.logger;
  }
}
