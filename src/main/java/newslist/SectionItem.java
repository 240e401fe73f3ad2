/*
 * Refers to one item of a NewsFeed by index and can mark that item as visited in the feed store,
 * either directly or through a Runnable.
 */
package newslist;

import android.content.Context;

import app.feed.FeedStoreProvider;
import app.feed.NewsFeed;

public class SectionItem {

    private final int id;

    private final NewsFeed section;

    public NewsFeed getSection() {
        return section;
    }

    public String getTitle() {
        // Looks up the feed's link at this index.
        return getSection().getItemLink(getId());
    }

    public int getId() {
        return id;
    }

    /**
     * The runnable keeps the given context and writes the visited mark only when it runs.
     */
    public Runnable createRunnable(final Context context) {
        return new Runnable() {
            @Override
            public void run() {
                saveSection(context);
            }
        };
    }

    public void saveSection(Context context) {
        // Opens the store from the given context each time.
        FeedStoreProvider.MODULE$.open(context).markItemVisited(getSection(), getId());
    }

    public SectionItem(NewsFeed newsFeed, int indx) {
        super();
        section = newsFeed;
        id = indx;
    }
}
