package app.collection;

import app.collection.a2_2;

public abstract class Sinks {

  /**
   * Accepts its argument and has no effect.
   */
  public static void discard(a2_2 els) {
    // nothing to do
  }

}
