/*
 * Singleton that builds the object compact consults for its keep filter, and sorts then truncates
 * sequences.
 */
package prefs;

import scala.math.Ordering;

import scala.runtime.BoxesRunTime;

import scala.Some;

import scala.collection.Seq;

public final class EntryStoreFactory {
  public static EntryStoreFactory MODULE$ = null;

  static {
    new EntryStoreFactory();
  }

  private EntryStoreFactory() {
    MODULE$ = this;
  }

  public AppResourceIds createStore() {
    // 28L * 24 * 60 * 60 * 1000 is 28 days in milliseconds, so the boxed cutoff is now minus 28
    // days; it is passed between 100 and 10.
    return new AppResourceIds(100, new Some<>(BoxesRunTime.boxToLong(System.currentTimeMillis() - 28L * 24 * 60 * 60 * 1000)), 10);
  }

  /**
   * Sorts by ord and takes the first n, giving the n smallest elements, or all of them when there
   * are fewer than n.
   */
  public <A, B> Seq<A> takeSorted(Seq<A> xs, int n, Ordering<B> ord) {
    return (Seq<A>) ((Seq<A>) xs.sorted(ord)).take(n);
  }
}
