/*
 * One URL rule built from a pattern string: true when the scheme is http or https, the host
 * matches the part before the first '/', and the path matches the rest, slash included. The &&
 * chain stops at the first failing check.
 */
package app.launch2;

import scala.collection.immutable.StringOps;

import java.io.Serializable;

import scala.runtime.AbstractFunction3;
import scala.runtime.BoxesRunTime;

import scala.Predef$;
import scala.Tuple2;

public final class TripleMatcher extends AbstractFunction3 implements Serializable {
  private final String pattern;
  
  public TripleMatcher(final String pattern) {
    super();
    this.pattern = pattern;
  }
  
  public final boolean matchesRule(final String scheme, final String host, final String path) {
    // Split the pattern at the first "/" into its host and path parts
    Tuple2<String, String> matchFuncS = (
        new StringOps(Predef$
            .MODULE$
            .augmentString(this.pattern))
        )
        .span(new SlashPredicate(this));
    UrlMatcher matcher = UrlMatcher.MODULE$;
    return BoxesRunTime.unboxToBoolean(matcher.httpSchemeMatcher()
        .apply(scheme)) && BoxesRunTime
        .unboxToBoolean(matcher
            .pathMatcher(matchFuncS._1())
            .apply(host)) && BoxesRunTime
        .unboxToBoolean(matcher
            .patternMatcher(matchFuncS._2())
            .apply(path));
  }
  
  @Override
  public final Object apply(final Object v1, final Object v2, final Object v3) {
    return BoxesRunTime.boxToBoolean(this.matchesRule((String)v1, (String)v2, (String)v3));
  }

}
