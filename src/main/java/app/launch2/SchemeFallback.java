/*
 * Ignores its argument and returns the captured Uri's encoded location as computed by UriParts.
 */
package app.launch2;

import android.net.Uri;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;

public final class SchemeFallback extends AbstractFunction1<String, String> implements Serializable {
  private final Uri uri;
  
  public SchemeFallback(final SchemeMapper owner, final Uri uri) {
    super();
    this.uri = uri;
  }
  
  @Override
  public final String apply(final String x) {
    return UriParts.MODULE$.getEncodedLocation(this.uri);
  }
}
