package app.launch2;

import java.io.Serializable;

import p5.l_2;
import p5.x_2;

import y4.q0_2;

public final class QueryMatcher extends l_2 implements Serializable {
  private final PathPartMatcher owner;
  
  private final String segment;
  
  public QueryMatcher(final PathPartMatcher owner, final String segment) {
    super();
    this.owner = owner;
    this.segment = segment;
  }
  
  public final boolean matchesRule(final q0_2<String, String, String, Object> rule) {
    return x_2.t(rule.apply(
        this.owner
            .getOuter()
            .key,
        this.owner.part, this.segment
    ));
  }
  
  @Override
  public final Object apply_2(final Object v1) {
    return x_2.a(this.matchesRule((q0_2<String, String, String, Object>)v1));
  }
}
