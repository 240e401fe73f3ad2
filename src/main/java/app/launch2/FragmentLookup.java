package app.launch2;

import android.net.Uri;

import java.io.Serializable;

import p5.l_2;

import y4.a1_2;

public final class FragmentLookup extends l_2 implements Serializable {
  private final UriResolver owner;
  
  public FragmentLookup(final UriResolver owner) {
    super();
    this.owner = owner;
  }
  
  public UriResolver getOuter() {
    return this.owner;
  }
  
  public final a1_2 apply_2(final Uri uri) {
    return this.owner.extractHash(uri.getEncodedFragment())
               .m(new LookupResolver(this));
  }
  
  @Override
  public final Object apply_2(final Object x) {
    return this.apply_2((Uri)x);
  }
}
