package app.launch2;

import java.io.Serializable;

import p5.l_2;
import p5.x_2;

import y4.g1_2;

import z4.h3_2;
import z4.i0_2;

public final class HttpSchemeMatcher extends l_2 implements Serializable {
  public final boolean matchesScheme(final String value) {
    return ((i0_2)h3_2.MODULE$
            .a(g1_2.MODULE$.j(new String[] { "http", "https" })))
           .indexOf(value) >= 0;
  }
  
  @Override
  public final Object apply_2(final Object v1) {
    return x_2.a(this.matchesScheme((String)v1));
  }
}
