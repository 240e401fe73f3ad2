package app.launch2;

import android.net.Uri;

import java.io.Serializable;

import p5.l_2;

import y4.a1_2;

public final class LookupResolver extends l_2 implements Serializable {
  private final FragmentLookup owner;
  
  public LookupResolver(final FragmentLookup owner) {
    super();
    this.owner = owner;
  }
  
  public final a1_2 apply_2(final String fragment) {
    return this.owner.getOuter().source.resolve(Uri.parse(fragment)).r(new PairIdentity(this));
  }
  
  @Override
  public final Object apply_2(final Object x) {
    return this.apply_2((String)x);
  }
}
