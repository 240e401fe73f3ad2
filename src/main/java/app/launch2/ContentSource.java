package app.launch2;

import z4.j3_2;

import y4.a1_2;

public interface ContentSource<A> extends UriResolver2<A> {
  j3_2<String> getFilters();
  
  a1_2<A> lookupPrimary(String pattern);
  
  a1_2<A> lookupSecondary(String pattern);
  
  boolean accepts(String pattern);
  
  j3_2<String> getItems();
}
