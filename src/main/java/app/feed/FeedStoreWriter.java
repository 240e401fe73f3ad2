/*
 * Translates a NewsFeed into SharedPreferences key writes on an editor it does not own. Nothing
 * here commits, so the caller must commit afterwards. writeFeed stores the feed-level fields, then
 * each entry through writeItem at its position, and last the entry count that FeedStore.load reads
 * back.
 */
package app.feed;

import android.content.SharedPreferences;


import scala.runtime.BoxesRunTime;
import scala.runtime.AbstractFunction2;

import scala.Predef;
import scala.Predef$;

public class FeedStoreWriter
{
    private final SharedPreferences.Editor editor;

    public FeedStoreWriter(final SharedPreferences.Editor editor)
    {
        this.editor = editor;
    }

    /**
     * Writes six keys under the index prefix. An absent summary becomes null, which the editor
     * treats as removing that key, so it reads back as None.
     */
    public void writeItem(final int index, final NewsEntry entry)
    {
        final String prefix = IndexedFieldSet.MODULE$.entryKeyPrefix(index);
        this.editor.putLong((new scala.collection.mutable.StringBuilder()).append(prefix).append(ItemFieldSet.MODULE$.updated()).toString(), entry.getUpdated()).putString((new scala.collection.mutable.StringBuilder()).append(prefix).append(ItemFieldSet.MODULE$.id()).toString(), entry.getId()).putString((new scala.collection.mutable.StringBuilder()).append(prefix).append(ItemFieldSet.MODULE$.title()).toString(), entry.getTitle()).putString((new scala.collection.mutable.StringBuilder()).append(prefix).append(ItemFieldSet.MODULE$.link()).toString(), entry.getLink()).putString((new scala.collection.mutable.StringBuilder()).append(prefix).append(ItemFieldSet.MODULE$.summary()).toString(), (String) entry.getSummary().orNull((Predef.$less$colon$less) Predef$.MODULE$.$conforms())).putLong((new scala.collection.mutable.StringBuilder()).append(prefix).append(ItemFieldSet.MODULE$.visited()).toString(), entry.getVisited());
    }

    public void writeFeed(final NewsFeed feed)
    {
        this.editor.putLong(IndexedFieldSet.MODULE$.toPath(IndexedFieldSet.MODULE$.updated()), feed.getUpdated());
        this.editor.putString(IndexedFieldSet.MODULE$.toPath(IndexedFieldSet.MODULE$.id()), feed.getId());
        this.editor.putString(IndexedFieldSet.MODULE$.toPath(IndexedFieldSet.MODULE$.title()), feed.getTitle());
        this.editor.putString(IndexedFieldSet.MODULE$.toPath(IndexedFieldSet.MODULE$.link()), feed.getLink());
        // Writes each entry under its position and counts them on the way.
        final int count = BoxesRunTime.unboxToInt(feed.getItems().foldLeft(BoxesRunTime.boxToInteger(0), new AbstractFunction2()
        {
            public final Object apply(final Object index, final Object entry)
            {
                return BoxesRunTime.boxToInteger(this.writeAt(BoxesRunTime.unboxToInt(index), (NewsEntry)entry));
            }

            // Returns the next index, which becomes the accumulator for the following entry. For
            // three entries, writes go to 0, 1 and 2 and the fold ends at 3.
            public final int writeAt(final int index, final NewsEntry entry)
            {
                FeedStoreWriter.this.writeItem(index, entry);
                return index + 1;
            }
        }));
        // Only the new feed's indices are overwritten. Higher indices left from an older feed stay
        // unless the editor was cleared first, as FeedStore.save does.
        this.editor.putInt(IndexedFieldSet.MODULE$.sizeKey(), count);
    }
}
