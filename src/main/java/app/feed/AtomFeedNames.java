/*
 * Holds the Atom element names as Scala enumeration values, plus the Atom namespace URI and an
 * href attribute selector, in the single shared instance MODULE$. Each value's toString is used as
 * the element label, and toPath returns it for child lookups. The instance initializer checks that
 * id prints as "id", so construction fails if values stop printing as their field names.
 */
package app.feed;

import scala.Enumeration;
import scala.Predef$;

/**
 Element names and paths used for Atom documents.
 */
public final class AtomFeedNames extends Enumeration {

   private AtomFeedNames() {}

   public static AtomFeedNames MODULE$ = new AtomFeedNames();

   /**
    * Declaration order fixes each value's numeric id, counting from 0, so updated is 0 and feed is
    * 6.
    */
   private final Value updated = Value();
   private final Value id = Value();
   private final Value title = Value();
   private final Value link = Value();
   private final Value summary = Value();
   private final Value entry = Value();
   private final Value feed = Value();

   /**
    * The leading @ makes the scala.xml \ selector read an attribute instead of a child element.
    */
   private final String hrefAttr = "@href";

   private final String namespaceUri = "http://www.w3.org/2005/Atom";

   public String namespaceUri() { return namespaceUri; }

   public String hrefAttr() { return hrefAttr; }

   public String toPath(Value field) { return field.toString(); }

   public Value entry() { return entry; }

   public Value feed() { return feed; }

   public Value id() { return id; }

   public Value link() { return link; }

   public Value summary() { return summary; }

   public Value title() { return title; }

   public Value updated() { return updated; }

   {
      // Paths rely on each value printing as its field name.
      Predef$.MODULE$.require("id".equals(id().toString()));
   }

}
