/*
 * Resolver of type A that also exposes filter and item strings, a pattern acceptance test and
 * primary and secondary lookups.
 */
package app.launch2;

import scala.collection.Seq;

import scala.Option;

public interface ContentSource<A> extends UriResolver2<A> {
  Seq<String> getFilters();
  
  Option<A> lookupPrimary(String pattern);
  
  Option<A> lookupSecondary(String pattern);
  
  boolean accepts(String pattern);
  
  Seq<String> getItems();
}
