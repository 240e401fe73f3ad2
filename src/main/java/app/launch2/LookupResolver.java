/*
 * Parses the string from extractHash as a Uri and resolves it with the outer UriResolver's source,
 * passing any resulting pair through PairIdentity unchanged.
 */
package app.launch2;

import android.net.Uri;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;

import scala.Option;

public final class LookupResolver extends AbstractFunction1 implements Serializable {
  private final FragmentLookup owner;
  
  public LookupResolver(final FragmentLookup owner) {
    super();
    this.owner = owner;
  }
  
  public final Option apply(final String fragment) {
    return this.owner.getOuter().source.resolve(Uri.parse(fragment)).map(new PairIdentity(this));
  }
  
  @Override
  public final Object apply(final Object x) {
    return this.apply((String)x);
  }
}
