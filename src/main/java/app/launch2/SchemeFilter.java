package app.launch2;

import java.io.Serializable;

import p5.l_2;
import p5.x_2;

public final class SchemeFilter extends l_2 implements Serializable {
  private final SchemeMapper owner;
  
  public SchemeFilter(final SchemeMapper owner) {
    super();
    this.owner = owner;
  }
  
  public final boolean matchesTag(final String tag) {
    String expected = this.owner.tag;
    if (expected == null) {
      if (expected != tag) {
        return false;
      }
    } else if (!expected.equals(tag)) {
      return false;
    }
    return true;
  }
  
  @Override
  public final Object apply_2(final Object v1) {
    return x_2.a(this.matchesTag((String)v1));
  }
}
