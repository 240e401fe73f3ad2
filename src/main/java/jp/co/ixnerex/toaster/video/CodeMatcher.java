/*
 * Predicate that picks out the Enumeration value whose id equals the integer code given at
 * construction, returning a boxed Boolean so Scala collection searches such as find can use it.
 */
package jp.co.ixnerex.toaster.video;

import java.io.Serializable;

import scala.runtime.BoxesRunTime;
import scala.runtime.AbstractFunction1;

import scala.Enumeration;

public final class CodeMatcher extends AbstractFunction1<Enumeration.Value, Object> implements Serializable {
  private final int code;
  public boolean matches (Enumeration.Value arg1) {
    return (arg1.id() == this.code);
  }

  @Override
  public final Object apply (Enumeration.Value arg1) {
    return BoxesRunTime.boxToBoolean(matches(arg1));
  }

  public CodeMatcher (int arg0) {
    this.code= arg0;
  }
}
