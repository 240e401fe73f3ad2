package app.launch2;

import android.net.Uri;

import java.io.Serializable;

import p5.l_2;

public final class SchemeFallback extends l_2<String, String> implements Serializable {
  private final Uri uri;
  
  public SchemeFallback(final SchemeMapper owner, final Uri uri) {
    super();
    this.uri = uri;
  }
  
  @Override
  public final String apply_2(final String x) {
    return UriParts.MODULE$.getEncodedLocation(this.uri);
  }
}
