package app.launch2;

import java.io.Serializable;

import p5.l_2;
import p5.x_2;

public final class ExactMatcher extends l_2<Object, Object> implements Serializable {
  private final String value;
  
  public ExactMatcher(final String value) {
    super();
    this.value = value;
  }
  
  public final boolean apply(final Object key) {
    String expected = this.value;
    if (expected == null) {
      if (expected != key) {
        return false;
      }
    } else if (!expected.equals(key)) {
      return false;
    }
    return true;
  }
  
  @Override
  public final Object apply_2(final Object v1) {
    return x_2.a(this.apply(v1));
  }
}
