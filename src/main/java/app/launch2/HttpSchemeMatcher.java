/*
 * Predicate true only for the exact lowercase strings http and https; uppercase forms and null
 * give false.
 */
package app.launch2;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

import scala.Predef$;

import scala.collection.Seq$;
import scala.collection.GenSeqLike;

public final class HttpSchemeMatcher extends AbstractFunction1 implements Serializable {
  public final boolean matchesScheme(final String value) {
    // Seq.indexOf returns -1 when absent, so membership reduces to a non-negative index.
    return ((GenSeqLike)Seq$.MODULE$
            .apply(Predef$.MODULE$.wrapRefArray(new String[] { "http", "https" })))
           .indexOf(value) >= 0;
  }
  
  @Override
  public final Object apply(final Object v1) {
    return BoxesRunTime.boxToBoolean(this.matchesScheme((String)v1));
  }
}
