/*
 * Static helpers over a ContentSource: find the first item meeting criteria, flat-map a parent
 * option through UriSchemeResolver, map each filter through HyphenAppender, and test filter
 * membership.
 */
package app.launch2;

import scala.Option;

import scala.collection.Seq$;
import scala.collection.Seq;

public abstract class SourceOps {
  public static void init(ContentSource source) {}
  
  public static Option findFirst(ContentSource source, String criteria) {
    // Items are filtered with PrefixMatcher, flattened through RelativePathResolver, and only the
    // head is kept, so no surviving result gives None.
    return ((Seq) source.getItems().withFilter(new PrefixMatcher(source, criteria))
               .flatMap(new RelativePathResolver(source, criteria), Seq$.MODULE$.canBuildFrom()))
               .headOption();
  }
  
  public static Option mapSuccess(ContentSource source, Option parent) {
    return parent.flatMap(new UriSchemeResolver(source));
  }
  
  public static Seq mapItems(ContentSource source) {
    return (Seq) source.getFilters().map(new HyphenAppender(source), Seq$.MODULE$.canBuildFrom());
  }
  
  public static boolean containsItem(ContentSource source, String criteria) {
    return source.getFilters().indexOf(criteria) >= 0;
  }
}
