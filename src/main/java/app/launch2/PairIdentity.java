/*
 * Identity function on tuples used by LookupResolver; a non-Tuple2 argument throws
 * ClassCastException.
 */
package app.launch2;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;

import scala.Tuple2;

public final class PairIdentity extends AbstractFunction1 implements Serializable {
  public PairIdentity(LookupResolver owner) {}
  
  public final Tuple2 apply(final Tuple2 pair) {
    return pair;
  }
  
  @Override
  public final Object apply(final Object x) {
    return this.apply((Tuple2)x);
  }
}
