/*
 * Scala function over a page id that looks it up in the id-to-title map captured at construction;
 * used with Option.flatMap, it gives Some(title) when a title is stored and None otherwise.
 */
package app.sections;

import java.io.Serializable;

import scala.collection.immutable.Map;
import scala.Option;
import scala.runtime.BoxesRunTime;
import scala.runtime.AbstractFunction1;

public final class TitleLookup extends AbstractFunction1 implements Serializable {
  private final Map id2title;

  public final Option<String> titleOf(int pageIndex) {
    return id2title.get(BoxesRunTime.boxToInteger(pageIndex));
  }

  @Override
  public final Object apply(Object v1) {
    return titleOf(BoxesRunTime.unboxToInt(v1));
  }

  public TitleLookup(final TitleReceiver.PagerAdapterMixin owner, final Map id2title) {
    super();
    this.id2title = id2title;
  }
}
