package future;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Holds a value that is read and compare-and-set atomically.
 */
@Deprecated
abstract class AtomicBox extends AtomicReference<Object> {
  protected final Object getValue() {
    return get();
  }

  /**
   * Compares by reference (==), not equals, as AtomicReference.compareAndSet does.
   */
  protected final boolean compareAndSetValue(Object expect, Object update) {
    return compareAndSet(expect, update);
  }
}
