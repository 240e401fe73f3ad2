/*
 * Supplies key strings for a flat, index-based layout of entries: sizeKey, a per-index prefix, and
 * four field values whose names toPath returns.
 */
package app.feed;

import scala.Enumeration;

import scala.runtime.BoxesRunTime;


/**
 Keys for entry fields stored under an index.
 */
public final class IndexedFieldSet extends Enumeration {

   private IndexedFieldSet() {}

   public static IndexedFieldSet MODULE$ = new IndexedFieldSet();

   private final Value updated = Value();
   private final Value id = Value();
   private final Value title = Value();
   private final Value link = Value();

   private final String sizeKey = "e.size";

   public String sizeKey() { return sizeKey; }

   public String entryKeyPrefix(int index) {
      // Index 3 gives "e.3.", and a negative index keeps its sign, so -1 gives "e.-1.".
      return new scala.collection.mutable.StringBuilder().append("e.").append(BoxesRunTime.boxToInteger(index)).append(".").toString();
   }

   /**
    * Returns the enumeration value's printed name unchanged.
    */
   public String toPath(Value field) { return field.toString(); }

   public Value id() { return id; }

   public Value link() { return link; }

   public Value title() { return title; }

   public Value updated() { return updated; }

}
