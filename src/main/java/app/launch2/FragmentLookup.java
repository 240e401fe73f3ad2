/*
 * Scala function from a Uri to an optional resolution: it hands the Uri's encoded fragment to the
 * owner's extractHash and resolves any result through LookupResolver, so a missing fragment gives
 * None.
 */
package app.launch2;

import android.net.Uri;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;

import scala.Option;

public final class FragmentLookup extends AbstractFunction1 implements Serializable {
  private final UriResolver owner;
  
  public FragmentLookup(final UriResolver owner) {
    super();
    this.owner = owner;
  }
  
  public UriResolver getOuter() {
    return this.owner;
  }
  
  public final Option apply(final Uri uri) {
    return this.owner.extractHash(uri.getEncodedFragment())
               .flatMap(new LookupResolver(this));
  }
  
  @Override
  public final Object apply(final Object x) {
    // Untyped entry point for Scala callers; a non-Uri argument throws ClassCastException.
    return this.apply((Uri)x);
  }
}
