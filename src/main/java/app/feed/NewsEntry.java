package app.feed;

import core.Option;
import core.PredefOps;
import core.Product;
import core.ProductSupport;

import java.io.Serializable;
import java.util.Objects;

import lists.ObservableOps;

import sequences.ElementIterator;

import support.BoxingOps;
import support.Hashing;
import support.ProductRuntime;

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
      ProductSupport.init(this);

      PredefOps.MODULE$.require(id != null);
      PredefOps.MODULE$.require(title != null);
      PredefOps.MODULE$.require(link != null);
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
      boolean equals = this == that || (that instanceof NewsEntry && getUpdated() == ((NewsEntry) that).getUpdated() && Objects.equals(getId(), ((NewsEntry) that).getId()) && Objects.equals(getTitle(), ((NewsEntry) that).getTitle()) && Objects.equals(getLink(), ((NewsEntry) that).getLink()) && Objects.equals(getSummary(), ((NewsEntry) that).getSummary()) && getVisited() == ((NewsEntry) that).getVisited() && ((NewsEntry) that).canEqual(this));
      return equals;
   }

   public long updatedAt() {
      return getUpdated();
   }

   @Override
   public int hashCode() {
      return Hashing.finish(Hashing.mix(Hashing.mix(Hashing.mix(Hashing.mix(Hashing.mix(Hashing.mix(-889275714, Hashing.hashLong(getUpdated())), Hashing.hashAny(getId())), Hashing.hashAny(getTitle())), Hashing.hashAny(getLink())), Hashing.hashAny(getSummary())), Hashing.hashLong(getVisited())), 6);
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
            return BoxingOps.boxToLong(getUpdated());
         case 1:
            return getId();
         case 2:
            return getTitle();
         case 3:
            return getLink();
         case 4:
            return getSummary();
         case 5:
            return BoxingOps.boxToLong(getVisited());
         default:
            throw new IndexOutOfBoundsException(BoxingOps.boxToInteger(index).toString());
      }
   }

   @Override
   public ElementIterator<Object> productIterator() {
      return ProductRuntime.MODULE$.iterator(this);
   }

   @Override
   public String productPrefix() {
      return "NewsEntry";
   }

   public boolean isStale() {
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
      return ObservableOps.MODULE$.wrapAll(PredefOps.MODULE$.<Object>wrapArray(new Object[]{DateFormatter.MODULE$.formatMillis(getUpdated()), getId(), getTitle(), getLink(), getSummary(), DateFormatter.MODULE$.formatMillis(getVisited())})).mkString("NewsEntry(", ", ", ")");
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
