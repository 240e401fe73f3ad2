package app.sections;

import java.io.Serializable;

import collection.Map2;
import lang.Option;
import runtime.BoxingOps;
import runtime.Function;

/**
 * Looks up a received page title by page id.
 */
public final class TitleLookup extends Function implements Serializable {
  private final Map2 id2title;

  public final Option<String> titleOf(int pageIndex) {
    return id2title.get(BoxingOps.boxInt(pageIndex));
  }

  @Override
  public final Object apply(Object v1) {
    return titleOf(BoxingOps.unboxInt(v1));
  }

  /**
   * owner is accepted but not stored; only the map is kept.
   */
  public TitleLookup(final TitleReceiver.PagerAdapterMixin owner, final Map2 id2title) {
    super();
    this.id2title = id2title;
  }
}
