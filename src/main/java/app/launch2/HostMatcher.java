/*
 * First matching stage inside UrlMatcher.matchesAny: given the Uri's scheme as key, it continues
 * with the Uri's host through PathMatcher, returning None when the host is null.
 */
package app.launch2;

import android.net.Uri;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;

import scala.Option;
import scala.Option$;

import scala.collection.Seq;

public final class HostMatcher extends AbstractFunction1<String, Option<Object>> implements Serializable {
  public final Seq rules;
  
  public final Uri uri;
  
  public HostMatcher(final Seq rules, final Uri uri) {
    super();
    this.rules = rules;
    this.uri = uri;
  }
  
  @Override
  public final Option<Object> apply(final String key) {
    return Option$.MODULE$.apply(this.uri.getHost()).flatMap(new PathMatcher(this, key));
  }
}
