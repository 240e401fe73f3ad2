package app.feed;

import core.Enumeration;

import support.BoxingOps;

import text.StrBuilder;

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
      return new StrBuilder().append("e.").append(BoxingOps.boxToInteger(index)).append(".").toString();
   }

   public String toPath(Value field) { return field.toString(); }

   public Value id() { return id; }

   public Value link() { return link; }

   public Value title() { return title; }

   public Value updated() { return updated; }

}
