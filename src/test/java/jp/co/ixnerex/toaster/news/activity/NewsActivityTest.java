/*
 * Stores a two-entry news feed through the shared feed store, then opens NewsActivity under
 * Robolectric and checks that its list adapter holds both entries and renders the second entry's
 * title. The feed must be in the store before setup() runs the activity's lifecycle.
 */
package jp.co.ixnerex.toaster.news.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.feed.FeedStoreProvider;
import app.feed.NewsEntry;
import app.feed.NewsFeed;
import app.resources.ResourceIds;
import scala.Some;
import scala.collection.JavaConverters;

/** The news list as a screen of its own shows the stored entries. */
@RunWith(RobolectricTestRunner.class)
public class NewsActivityTest {
    @Test
    public void listsTheStoredEntries() {
        // The second entry carries an empty Option for its summary, so rendering position 1 also
        // covers an entry without summary text.
        FeedStoreProvider.MODULE$.open(RuntimeEnvironment.getApplication()).save(new NewsFeed(2000L, "urn:feed", "Site news", "http://127.0.0.1/news/",
                JavaConverters.asScalaBufferConverter(Arrays.asList(
                        new NewsEntry(2000L, "urn:e1", "First", "http://127.0.0.1/news/1", new Some<>("One"), 0L),
                        new NewsEntry(1000L, "urn:e2", "Second", "http://127.0.0.1/news/2", scala.Option.<String>empty(), 1500L)))
                        .asScala().toIndexedSeq()));

        NewsActivity activity = Robolectric.buildActivity(NewsActivity.class).setup().get();

        assertEquals(2, activity.getListAdapter().getCount());
        TextView title = activity.getListAdapter().getView(1, null, activity.getListView()).findViewById(ResourceIds.titleView);
        assertEquals("Second", title.getText().toString());
    }
}
