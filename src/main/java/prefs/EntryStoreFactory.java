package prefs;

import n5.w_2;

import p5.x_2;

import y4.z1_2;

import z4.j3_2;

public final class EntryStoreFactory {
  public static EntryStoreFactory MODULE$ = null;

  static {
    new EntryStoreFactory();
  }

  private EntryStoreFactory() {
    MODULE$ = this;
  }

  public AppResourceIds createStore() {
    // Subtracting a negative adds 1875767296 ms to the current time.
    return new AppResourceIds(100, new z1_2<>(x_2.g(System.currentTimeMillis() - -1875767296)), 10);
  }

  /**
   * Sorts by ord and keeps the first n; if n is larger than the list, the whole list is kept.
   */
  public <A, B> j3_2<A> takeSorted(j3_2<A> xs, int n, w_2<B> ord) {
    return xs.sorted(ord).take(n);
  }
}
