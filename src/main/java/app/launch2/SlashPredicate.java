package app.launch2;

import java.io.Serializable;

import p5.l_2;
import p5.x_2;

public final class SlashPredicate extends l_2<Object, Object> implements Serializable {
  public SlashPredicate(TripleMatcher owner) {}
  
  public final boolean apply(final char c) {
    return '/' != c;
  }
  
  @Override
  public final Object apply_2(final Object v1) {
    return x_2.a(this.apply(x_2.v(v1)));
  }
}
