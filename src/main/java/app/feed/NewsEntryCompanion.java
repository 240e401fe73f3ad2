package app.feed;

import scala.Option;

import scala.runtime.AbstractFunction6;

/**
 Companion of {@link NewsEntry}.
 */
public final class NewsEntryCompanion extends AbstractFunction6<Object, String, String, String, Option<String>, Object, NewsEntry> implements java.io.Serializable {

   private NewsEntryCompanion() {}
   public static NewsEntryCompanion MODULE$ = new NewsEntryCompanion();

   public long defaultTimestamp() {
      return 0L;
   }

   /** Provides the printable name. */
   @Override public final String toString() {
      return "NewsEntry";
   }

}
