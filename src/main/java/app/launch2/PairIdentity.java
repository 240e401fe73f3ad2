package app.launch2;

import java.io.Serializable;

import p5.l_2;

import y4.i2_2;

public final class PairIdentity extends l_2 implements Serializable {
  public PairIdentity(LookupResolver owner) {}
  
  public final i2_2 apply_2(final i2_2 pair) {
    return pair;
  }
  
  @Override
  public final Object apply_2(final Object x) {
    return this.apply_2((i2_2)x);
  }
}
