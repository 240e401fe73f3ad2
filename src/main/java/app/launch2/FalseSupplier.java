package app.launch2;

import java.io.Serializable;

import p5.d_2;
import p5.x_2;

public final class FalseSupplier extends d_2 implements Serializable {
  public final boolean value() {
    return apply$mcZ$sp();
  }
  
  @Override
  public final Object apply() {
    return x_2.a(this.value());
  }

  @Override
  public boolean apply$mcZ$sp() {
    return false;
  }
}
