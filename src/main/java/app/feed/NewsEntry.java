/*
 * Immutable value with Scala case-class behaviour: equals, hashCode, copy and Product access all
 * cover the same six fields in constructor order. Both timestamps are long milliseconds, and
 * isStale compares visited against updated. The constructor rejects a null id, title or link,
 * while summary is an Option and may be None.
 */
package app.feed;

import scala.Option;
import scala.Predef$;
import scala.Product;
import scala.Product$class;

import java.io.Serializable;
import java.util.Objects;

import scala.collection.Iterator$;

import scala.collection.Iterator;

import scala.runtime.BoxesRunTime;
import scala.runtime.Statics;
import scala.runtime.ScalaRunTime$;

/**
 Immutable news entry.
 */
public class NewsEntry implements Product, Serializable {

   private final long updated;
   private final String id;
   private final String title;
   private final String link;
   private final Option<String> summary;
   private final long visited;

   public NewsEntry(long updated, String id, String title, String link, Option<String> summary, long visited) {
      this.updated = updated;
      this.id = id;
      this.title = title;
      this.link = link;
      this.summary = summary;
      this.visited = visited;
      // The require checks run after every field is set. A failed check throws
      // IllegalArgumentException from the constructor.
      Product$class.$init$(this);

      Predef$.MODULE$.require(id != null);
      Predef$.MODULE$.require(title != null);
      Predef$.MODULE$.require(link != null);
   }

   public NewsEntry copy(long updated, String id, String title, String link, Option<String> summary, long visited) {
      return new NewsEntry(updated, id, title, link, summary, visited);
   }

   @Override
   public boolean canEqual(Object o) {
      return o instanceof NewsEntry;
   }

   @Override
   public boolean equals(Object that) {
      // Compares all six fields, with summary compared as an Option. It finally asks
      // that.canEqual(this), so a subclass overriding canEqual can refuse equality in both
      // directions.
      boolean equals = this == that || (that instanceof NewsEntry && getUpdated() == ((NewsEntry) that).getUpdated() && Objects.equals(getId(), ((NewsEntry) that).getId()) && Objects.equals(getTitle(), ((NewsEntry) that).getTitle()) && Objects.equals(getLink(), ((NewsEntry) that).getLink()) && Objects.equals(getSummary(), ((NewsEntry) that).getSummary()) && getVisited() == ((NewsEntry) that).getVisited() && ((NewsEntry) that).canEqual(this));
      return equals;
   }

   public long updatedAt() {
      return getUpdated();
   }

   @Override
   public int hashCode() {
      // Mixes a fixed seed with each field's hash in productElement order, then finalizes with the
      // arity 6. Entries that are equal therefore hash equally.
      return Statics.finalizeHash(Statics.mix(Statics.mix(Statics.mix(Statics.mix(Statics.mix(Statics.mix(-889275714, Statics.longHash(getUpdated())), Statics.anyHash(getId())), Statics.anyHash(getTitle())), Statics.anyHash(getLink())), Statics.anyHash(getSummary())), Statics.longHash(getVisited())), 6);
   }

   public String identifier() {
      return getId();
   }

   public String heading() {
      return getTitle();
   }

   public String url() {
      return getLink();
   }

   public Option<String> summaryText() {
      return getSummary();
   }

   public String getId() {
      return id;
   }

   @Override
   public int productArity() {
      return 6;
   }

   @Override
   public Object productElement(int index) {
      switch (index) {
         case 0:
            return BoxesRunTime.boxToLong(getUpdated());
         case 1:
            return getId();
         case 2:
            return getTitle();
         case 3:
            return getLink();
         case 4:
            return getSummary();
         case 5:
            return BoxesRunTime.boxToLong(getVisited());
         default:
            throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
      }
   }

   @Override
   public Iterator<Object> productIterator() {
      return ScalaRunTime$.MODULE$.typedProductIterator(this);
   }

   @Override
   public String productPrefix() {
      return "NewsEntry";
   }

   public boolean isStale() {
      // With visited 0, as set by AtomParser, and updated 1000, the entry is stale. Equal
      // timestamps are not stale.
      return getVisited() < getUpdated();
   }

   public String getLink() {
      return link;
   }

   public Option<String> getSummary() {
      return summary;
   }

   /** Prints both timestamps as formatted dates. */
   @Override
   public String toString() {
      // Both timestamps go through DateFormatter, so 0 prints as "0". The summary prints as its
      // Option, for example None.
      return Iterator$.MODULE$.apply(Predef$.MODULE$.<Object>wrapRefArray(new Object[]{DateFormatter.MODULE$.formatMillis(getUpdated()), getId(), getTitle(), getLink(), getSummary(), DateFormatter.MODULE$.formatMillis(getVisited())})).mkString("NewsEntry(", ", ", ")");
   }

   public String getTitle() {
      return title;
   }

   public long getUpdated() {
      return updated;
   }

   public long getVisited() {
      return visited;
   }
}
