/*
 * Singleton factory; its b method returns the shared y_2.c_2 instance, cast to whatever type
 * parameters the caller requests.
 */
package app.collection;

import app.collection.y_2;

import java.io.Serializable;

public final class EmptyFactory extends b5.j0_2<y_2> implements Serializable {

  private EmptyFactory() {
    EmptyFactory.MODULE$ = this;
  }

  @Override
  public <A, B> y_2<A, B> b() {
    return (y_2<A, B>) y_2.c_2.MODULE$;
  }

  public static EmptyFactory MODULE$ = new EmptyFactory();

}
