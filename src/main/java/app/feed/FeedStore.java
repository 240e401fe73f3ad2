/*
 * Persists one news feed in a SharedPreferences file as flat keys: feed-level fields, an entry
 * count under sizeKey, and each entry's fields under a per-index prefix. save clears the file and
 * lets FeedStoreWriter write the whole feed. load reads the count and rebuilds each entry through
 * loadItem. markItemVisited reloads the stored feed and rewrites a single entry with a new visit
 * time. clear, save and the single-entry write each commit their own editor.
 */
package app.feed;

import android.content.SharedPreferences;
import android.text.TextUtils;

import scala.collection.immutable.IndexedSeq$;


import scala.runtime.BoxesRunTime;
import scala.runtime.AbstractFunction1;
import scala.runtime.RichInt$;

import scala.Function1;
import scala.None$;
import scala.Option;
import scala.Predef$;
import scala.Some;

import scala.collection.immutable.IndexedSeq;

public class FeedStore
{
    private final SharedPreferences preferences;

    public FeedStore(final SharedPreferences preferences)
    {
        this.preferences = preferences;
    }

    /**
     * Rewrites only the first entry that matches predicate. It returns false and writes nothing
     * when no entry matches, and saveItem uses that result to decide whether to run its second
     * search.
     */
    private final boolean updateItemWhere(final Function1<NewsEntry, Object> predicate, final long updated, final IndexedSeq<NewsEntry> items)
    {
        final int index = items.indexWhere(predicate);
        final boolean found;
        if(index >= 0)
        {
            this.writeItem(index, updated, items);
            found = true;
        }
        else
        {
            found = false;
        }

        return found;
    }

    // Looks for the exact entry first and falls back to an entry with the same id.
    private void saveItem(final NewsEntry item, final long updated)
    {
        // Searches the stored list, so the position written is the entry's stored index, which may
        // differ from the index given to markItemVisited.
        final IndexedSeq<NewsEntry> items = (this.load()).getItems();
        if(!this.updateItemWhere(new AbstractFunction1()
        {
            public final Object apply(final Object candidate)
            {
                return BoxesRunTime.boxToBoolean(this.matches((NewsEntry)candidate));
            }

            public final boolean matches(final NewsEntry candidate)
            {
                return candidate == null ? item == null : candidate.equals(item);
            }
        }, updated, items))
        {
            // Runs only when no stored entry equals item; if this id search also fails, nothing is
            // written.
            this.updateItemWhere(new AbstractFunction1()
            {
                public final Object apply(final Object candidate)
                {
                    return BoxesRunTime.boxToBoolean(this.matches((NewsEntry)candidate));
                }

                public final boolean matches(final NewsEntry candidate)
                {
                    String candidateId = candidate.getId();
                    String itemId = item.getId();
                    if(candidateId == null)
                    {
                        return itemId == null;
                    }
                    else
                    {
                        return candidateId.equals(itemId);
                    }
                }
            }, updated, items);
        }
    }

    /**
     * A missing key and an empty string both give None.
     */
    private Option<String> readOptionalString(final String key)
    {
        final String value = this.preferences.getString(key, (String)null);
        Object result;
        if(TextUtils.isEmpty((CharSequence)value))
        {
            result = (Option)None$.MODULE$;
        }
        else
        {
            result = new Some<String>(value);
        }

        return (Option<String>)result;
    }

    /**
     * A missing key reads as an empty string, which keeps load from failing NewsFeed's non-null
     * checks on an empty or cleared store.
     */
    private String readString(final String key)
    {
        final String value = this.preferences.getString(key, (String)null);
        String result = value;
        if(value == null)
        {
            result = "";
        }

        return result;
    }

    /**
     * Writes the entry back at index with its last field set to updated; by NewsEntry's
     * constructor order that field is the visit time. The entry count is not touched.
     */
    private final void writeItem(final int index, final long updated, final IndexedSeq<NewsEntry> items)
    {
        final android.content.SharedPreferences.Editor editor = this.preferences.edit();
        final NewsEntry entry = items.apply(index);
        (new FeedStoreWriter(editor)).writeItem(index, entry.copy(entry.updatedAt(), entry.identifier(), entry.heading(), entry.url(), entry.summaryText(), updated));
        editor.commit();
    }

    /**
     * Removing every key also removes the count, so getCount then returns 0.
     */
    public void clear()
    {
        final android.content.SharedPreferences.Editor editor = this.preferences.edit();
        editor.clear();
        editor.putLong(IndexedFieldSet.MODULE$.toPath(IndexedFieldSet.MODULE$.updated()), 0L);
        editor.commit();
    }

    public int getCount()
    {
        return this.preferences.getInt(IndexedFieldSet.MODULE$.sizeKey(), 0);
    }

    /**
     * For a count of 3 this calls loadItem(0), (1) and (2). On an empty store the count is 0, the
     * time is 0 and the strings are empty, which gives a feed with no entries.
     */
    public NewsFeed load()
    {
        final int count = this.getCount();
        return new NewsFeed(this.preferences.getLong(IndexedFieldSet.MODULE$.toPath(IndexedFieldSet.MODULE$.updated()), 0L), this.readString(IndexedFieldSet.MODULE$.toPath(IndexedFieldSet.MODULE$.id())), this.readString(IndexedFieldSet.MODULE$.toPath(IndexedFieldSet.MODULE$.title())), this.readString(IndexedFieldSet.MODULE$.toPath(IndexedFieldSet.MODULE$.link())), (IndexedSeq<NewsEntry>) RichInt$.MODULE$.until$extension0(Predef$.MODULE$.intWrapper(0), count).map(new AbstractFunction1()
        {
            public final Object apply(final Object index)
            {
                return this.loadAt(BoxesRunTime.unboxToInt(index));
            }

            public final NewsEntry loadAt(final int index)
            {
                return FeedStore.this.loadItem(index);
            }
        }, (scala.collection.generic.CanBuildFrom) IndexedSeq$.MODULE$.canBuildFrom()));
    }

    public String readFeedId()
    {
        return this.readString(IndexedFieldSet.MODULE$.toPath(IndexedFieldSet.MODULE$.id()));
    }

    public SharedPreferences getPreferences()
    {
        return this.preferences;
    }

    public boolean isEmpty()
    {
        return this.getCount() <= 0;
    }

    /**
     * Reads the six keys that FeedStoreWriter.writeItem writes for this index and reads absent
     * times as 0. An index at or past the count finds no keys and yields those defaults.
     */
    public NewsEntry loadItem(final int index)
    {
        final String prefix = IndexedFieldSet.MODULE$.entryKeyPrefix(index);
        return new NewsEntry(this.preferences.getLong((new scala.collection.mutable.StringBuilder()).append(prefix).append(ItemFieldSet.MODULE$.updated()).toString(), 0L), this.readString((new scala.collection.mutable.StringBuilder()).append(prefix).append(ItemFieldSet.MODULE$.id()).toString()), this.readString((new scala.collection.mutable.StringBuilder()).append(prefix).append(ItemFieldSet.MODULE$.title()).toString()), this.readString((new scala.collection.mutable.StringBuilder()).append(prefix).append(ItemFieldSet.MODULE$.link()).toString()), this.readOptionalString((new scala.collection.mutable.StringBuilder()).append(prefix).append(ItemFieldSet.MODULE$.summary()).toString()), this.preferences.getLong((new scala.collection.mutable.StringBuilder()).append(prefix).append(ItemFieldSet.MODULE$.visited()).toString(), 0L));
    }

    /**
     * Clearing first drops the entries of an earlier, longer feed, which the writer would not
     * overwrite.
     */
    public void save(final NewsFeed feed)
    {
        final android.content.SharedPreferences.Editor editor = this.preferences.edit();
        editor.clear();
        (new FeedStoreWriter(editor)).writeFeed(feed);
        editor.commit();
    }

    /**
     * Writes only when the stored feed's id equals feed's id, so with a different feed or nothing
     * stored, storage is left as is. The chosen entry is stamped with the current time in
     * milliseconds.
     */
    public void markItemVisited(final NewsFeed feed, final int index)
    {
        final String storedId = this.readFeedId();
        final String feedId = feed.getId();
        if(storedId != null ? storedId.equals(feedId) : feedId == null)
        {
            this.saveItem(feed.getItems().apply(index), System.currentTimeMillis());
        }
    }
}
