/*
 * Wraps an Android PatternMatcher as a Scala predicate over strings; the literal or prefix mode is
 * fixed when UrlMatcher.patternMatcher builds the matcher.
 */
package app.launch2;

import android.os.PatternMatcher;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class GlobMatcher extends AbstractFunction1 implements Serializable {
  private final PatternMatcher matcher;
  
  public GlobMatcher(final PatternMatcher matcher) {
    super();
    this.matcher = matcher;
  }
  
  public final boolean matchesPattern(final String query) {
    return this.matcher.match(query);
  }
  
  @Override
  public final Object apply(final Object v1) {
    // A non-String argument throws ClassCastException.
    return BoxesRunTime.boxToBoolean(this.matchesPattern((String)v1));
  }
}
