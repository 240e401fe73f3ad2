package jp.co.ixnerex.toaster.video;

import java.io.Serializable;

import p5.BoxingOps;
import p5.Function;

import y4.Enumeration;

/**
 * Predicate for finding an orientation value by its numeric id; the result is boxed because the
 * function type returns Object.
 */
public final class CodeMatcher extends Function<Enumeration.EnumValue, Object> implements Serializable {
  private final int code;
  public boolean matches (Enumeration.EnumValue arg1) {
    return (arg1.id() == this.code);
  }

  @Override
  public final Object apply (Enumeration.EnumValue arg1) {
    return BoxingOps.boxToBoolean(matches(arg1));
  }

  public CodeMatcher (int arg0) {
    this.code= arg0;
  }
}
