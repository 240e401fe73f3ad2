/*
 * Function that turns the NewsAdapter into a pair of that adapter and a SectionItem for the
 * clicked row, built from the adapter's feed and from the position held by the enclosing
 * ItemClickListener.
 */
package newslist;

import java.io.Serializable;

import app.feed.NewsFeed;

import scala.Tuple2;
import scala.runtime.AbstractFunction1;

public final class NewsEntryMapper extends AbstractFunction1<NewsAdapter, Tuple2<NewsAdapter, SectionItem>> implements Serializable {

    private final ItemClickListener $outer;

    public NewsEntryMapper(ItemClickListener $encl_outer) {
        super();
        $outer = $encl_outer;
    }

    @Override
    public final Tuple2<NewsAdapter, SectionItem> apply(NewsAdapter adapter) {
        NewsFeed entries = adapter.getEntries();
        return new Tuple2<>(adapter, new SectionItem(entries, $outer.position));
    }
}
