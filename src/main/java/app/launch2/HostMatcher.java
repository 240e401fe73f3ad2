package app.launch2;

import android.net.Uri;

import java.io.Serializable;

import p5.l_2;

import y4.a1_2;
import y4.b1_2;

import z4.j3_2;

public final class HostMatcher extends l_2<String, a1_2<Object>> implements Serializable {
  public final j3_2 rules;
  
  public final Uri uri;
  
  public HostMatcher(final j3_2 rules, final Uri uri) {
    super();
    this.rules = rules;
    this.uri = uri;
  }
  
  @Override
  public final a1_2<Object> apply_2(final String key) {
    return b1_2.MODULE$.a(this.uri.getHost()).m(new PathMatcher(this, key));
  }
}
