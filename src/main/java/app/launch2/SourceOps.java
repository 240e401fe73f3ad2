package app.launch2;

import y4.a1_2;

import z4.h3_2;
import z4.j3_2;

public abstract class SourceOps {
  public static void init(ContentSource source) {}
  
  public static a1_2 findFirst(ContentSource source, String criteria) {
    return ((j3_2) source.getItems().withFilter(new ItemFilter(source, criteria))
               .flatMap(new ItemLookup(source, criteria), h3_2.MODULE$.g()))
               .headOption();
  }
  
  public static a1_2 mapSuccess(ContentSource source, a1_2 parent) {
    return parent.m(new OptionMapper(source));
  }
  
  public static j3_2 mapItems(ContentSource source) {
    return (j3_2) source.getFilters().map(new ItemMapper(source), h3_2.MODULE$.g());
  }
  
  public static boolean containsItem(ContentSource source, String criteria) {
    return source.getFilters().indexOf(criteria) >= 0;
  }
}
