/*
 * Singleton factory that lets NewsEntry be built as a six-argument Scala function. apply unboxes
 * the two timestamp arguments before calling the constructor, and defaultTimestamp supplies 0 for
 * unset times.
 */
package app.feed;

import scala.Option;

import scala.runtime.AbstractFunction6;
import scala.runtime.BoxesRunTime;

/**
 Companion of {@link NewsEntry}.
 */
public final class NewsEntryCompanion extends AbstractFunction6<Object, String, String, String, Option<String>, Object, NewsEntry> implements java.io.Serializable {

   private NewsEntryCompanion() {}
   public static NewsEntryCompanion MODULE$ = new NewsEntryCompanion();

   public long defaultTimestamp() {
      return 0L;
   }

   /** Builds an entry from boxed times. */
   @Override public NewsEntry apply(Object updated, String id, String title, String link, Option<String> summary, Object visited) {
      // A null boxed time unboxes to 0, while a box that is not a Long throws ClassCastException.
      return new NewsEntry(BoxesRunTime.unboxToLong(updated), id, title, link, summary, BoxesRunTime.unboxToLong(visited));
   }

   /** Provides the printable name. */
   @Override public final String toString() {
      return "NewsEntry";
   }

}
