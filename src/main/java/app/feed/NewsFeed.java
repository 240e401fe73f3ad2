/*
 * Immutable value that holds a feed's update time, id, title, link and entry list, shaped as a
 * Scala case class with Product members, structural equals and hashCode, and copy. The constructor
 * rejects a null id, title, link or item list. copy goes through the constructor, so every
 * instance keeps those checks. merge combines this feed with another copy of the same feed by
 * taking the later visit time for each matching entry. resolveLink turns entry links into absolute
 * ones against the feed link.
 */
package app.feed;

import scala.collection.immutable.List$;


import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;

import scala.runtime.BoxesRunTime;
import scala.runtime.AbstractFunction1;
import scala.runtime.Statics;
import scala.runtime.ScalaRunTime$;
import scala.runtime.AbstractFunction0;

import scala.Option;
import scala.Predef$;
import scala.Product;
import scala.Product$class;

import scala.collection.Iterator;
import scala.collection.immutable.IndexedSeq;
import scala.collection.immutable.IndexedSeq$;

public class NewsFeed
    implements Product, Serializable
{
    private final long updated;

    private final String id;

    private final String title;

    private final String link;

    /**
     * Entries in feed order; FeedStoreWriter uses their positions as the indices in its keys.
     */
    private final IndexedSeq<NewsEntry> items;

    public NewsFeed(final long updated, final String id, final String title, final String link, final IndexedSeq<NewsEntry> items)
    {
        this.updated = updated;
        this.id = id;
        this.title = title;
        this.link = link;
        this.items = items;
        Product$class.$init$(this);
        // Predef.require throws IllegalArgumentException when a check fails; the fields are
        // assigned by then, but the object never reaches the caller.
        Predef$.MODULE$.require(id != null);
        Predef$.MODULE$.require(title != null);
        Predef$.MODULE$.require(link != null);
        Predef$.MODULE$.require(items != null);
    }

    public long getUpdated()
    {
        return this.updated;
    }

    public String getId()
    {
        return this.id;
    }

    public String getTitle()
    {
        return this.title;
    }

    public String getLink()
    {
        return this.link;
    }

    public IndexedSeq<NewsEntry> getItems()
    {
        return this.items;
    }

    /**
     * n indexes items directly, so an out-of-range value throws from apply before any resolving
     * happens.
     */
    public String getItemLink(final int n)
    {
        return this.resolveLink(getItems().apply(n).getLink());
    }

    // Takes the visit time of the same entry in the other feed when that one was visited later.
    public final NewsEntry mergeItem(final NewsEntry item, final NewsFeed other)
    {
        // Uses only the first entry of other that has the same id and a strictly later visit time.
        // Example: item visited at 100 and other's entry at 250 gives a copy visited at 250; if
        // other's entry is at 100 or 50, the original item is returned as is.
        return (NewsEntry) other.getItems().find(new AbstractFunction1()
        {
            public final Object apply(final Object candidate)
            {
                return BoxesRunTime.boxToBoolean(this.matches((NewsEntry)candidate));
            }

            public final boolean matches(final NewsEntry candidate)
            {
                final String itemId = item.getId();
                final String candidateId = candidate.getId();
                return (itemId == null ? candidateId == null : itemId.equals(candidateId)) && item.getVisited() < candidate.getVisited();
            }
        }).map(new AbstractFunction1<NewsEntry, NewsEntry>()
        {
            public final NewsEntry apply(final NewsEntry candidate)
            {
                final long visited = candidate.getVisited();
                final long updated = item.updatedAt();
                final String id = item.identifier();
                final String title = item.heading();
                final String link = item.url();
                final Option<String> summary = item.summaryText();
                // Keeps every field of item and swaps in only the other entry's visit time.
                return item.copy(updated, id, title, link, summary, visited);
            }
        }).getOrElse(new AbstractFunction0<NewsEntry>()
        {
            public final NewsEntry apply()
            {
                return item;
            }
        });
    }

    /**
     * When the ids differ, the other feed is ignored and this same instance is returned. When they
     * match, the result keeps this feed's time, title, link and entry order. Entries with no
     * counterpart in other stay as they are, and entries found only in other are not added.
     */
    public NewsFeed merge(final NewsFeed other)
    {
        NewsFeed result;
        NewsFeed self = (NewsFeed)this;
        sameId:
        {
            String myId = this.getId();
            String otherId = other.getId();
            if(myId == null)
            {
                if(otherId != null)
                {
                    break sameId;
                }
            }
            else if(!myId.equals(otherId))
            {
                break sameId;
            }

            result = self.copy(this.getUpdatedAt(), this.getIdText(), this.getTitleText(), this.getLinkText(), (IndexedSeq<NewsEntry>) this.getItems().map(new AbstractFunction1<NewsEntry, NewsEntry>()
            {
                public final NewsEntry apply(final NewsEntry entry)
                {
                    return NewsFeed.this.mergeItem(entry, other);
                }
            }, (scala.collection.generic.CanBuildFrom) IndexedSeq$.MODULE$.canBuildFrom()));
            return result;
        }

        result = self;
        return result;
    }

    public String toString()
    {
        // Yields NewsFeed( followed by the time, id, title and link, then the item collection's
        // runtime class name and size, then each entry's own toString on a separate line inside
        // braces, and a closing parenthesis. The time is rendered through
        // DateFormatter.formatMillis.
        return (new scala.collection.mutable.StringBuilder()).append(List$.MODULE$.apply(Predef$.MODULE$.wrapRefArray(new String[] {
            DateFormatter.MODULE$.formatMillis(this.getUpdated()), this.getId(), this.getTitle(), this.getLink()}))
            .mkString("NewsFeed(", ", ", ", ")).append(this.getItems().getClass().getSimpleName()).append("(").append(BoxesRunTime.boxToInteger(this.getItems().size())).append(")").append(this.getItems().mkString("{\n", "\n", "\n}")).append(")").toString();
    }

    /**
     * Aliases of the plain getters, which merge passes to copy.
     */
    public long getUpdatedAt()
    {
        return this.getUpdated();
    }

    public String getIdText()
    {
        return this.getId();
    }

    public String getTitleText()
    {
        return this.getTitle();
    }

    public String getLinkText()
    {
        return this.getLink();
    }

    /**
     * Resolves relative against the feed link as a base URL, and an absolute relative value
     * replaces the base. If the feed link is empty, as after loading an empty store, or either
     * string cannot be parsed, the MalformedURLException is caught and relative comes back
     * unchanged.
     */
    public String resolveLink(final String relative)
    {
        try
        {
            return (new URL(new URL(this.getLink()), relative)).toString();
        }
        catch(final MalformedURLException e)
        {
            return relative;
        }
    }

    public int productArity()
    {
        return 5;
    }

    /**
     * Positions follow the constructor order, with the time boxed as a Long. Any index outside 0
     * to 4 throws IndexOutOfBoundsException with the index as its message.
     */
    public Object productElement(final int index)
    {
        Object element = null;
        switch(index)
        {
        case 0:
            element = BoxesRunTime.boxToLong(this.getUpdated());
            break;
        case 1:
            element = this.getId();
            break;
        case 2:
            element = this.getTitle();
            break;
        case 3:
            element = this.getLink();
            break;
        case 4:
            element = this.getItems();
            break;
        default:
            throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
        }

        return element;
    }

    public Iterator<Object> productIterator()
    {
        return ScalaRunTime$.MODULE$.typedProductIterator(this);
    }

    public String productPrefix()
    {
        return "NewsFeed";
    }

    /**
     * Accepts any NewsFeed, subclasses included; equals also asks the other side, so a subclass
     * can refuse.
     */
    public boolean canEqual(final Object other)
    {
        return other instanceof NewsFeed;
    }

    public boolean equals(final Object other)
    {
        boolean result;
        // The same reference is equal at once. Otherwise other must be a NewsFeed whose time, id,
        // title, link and item list all match, compared null-aware with equals, and whose canEqual
        // accepts this.
        if(this != other)
        {
            decided:
            {
                boolean isFeed;
                if(other instanceof NewsFeed)
                {
                    isFeed = true;
                }
                else
                {
                    isFeed = false;
                }

                if(isFeed)
                {
                    matched:
                    {
                        NewsFeed feed = (NewsFeed)other;
                        if(this.getUpdated() == feed.getUpdated())
                        {
                            mismatch:
                            {
                                String mine = this.getId();
                                String theirs = feed.getId();
                                if(mine == null)
                                {
                                    if(theirs != null)
                                    {
                                        break mismatch;
                                    }
                                }
                                else if(!mine.equals(theirs))
                                {
                                    break mismatch;
                                }

                                mine = this.getTitle();
                                theirs = feed.getTitle();
                                if(mine == null)
                                {
                                    if(theirs != null)
                                    {
                                        break mismatch;
                                    }
                                }
                                else if(!mine.equals(theirs))
                                {
                                    break mismatch;
                                }

                                mine = this.getLink();
                                theirs = feed.getLink();
                                if(mine == null)
                                {
                                    if(theirs != null)
                                    {
                                        break mismatch;
                                    }
                                }
                                else if(!mine.equals(theirs))
                                {
                                    break mismatch;
                                }

                                IndexedSeq<NewsEntry> myItems = this.getItems();
                                IndexedSeq<NewsEntry> theirItems = feed.getItems();
                                if(myItems == null)
                                {
                                    if(theirItems != null)
                                    {
                                        break mismatch;
                                    }
                                }
                                else if(!myItems.equals(theirItems))
                                {
                                    break mismatch;
                                }

                                if(feed.canEqual(this))
                                {
                                    break matched;
                                }
                            }
                        }

                        result = false;
                        break decided;
                    }

                    result = true;
                    break decided;
                }

                result = false;
            }

            if(!result)
            {
                result = false;
                return result;
            }
        }

        result = true;

        return result;
    }

    public int hashCode()
    {
        // Mixes the same five fields that equals compares, in the same order, starting from a
        // fixed seed, and finalizes with the arity 5, so equal feeds hash alike. The time goes
        // through longHash and the other fields through anyHash.
        return Statics.finalizeHash(Statics.mix(Statics.mix(Statics.mix(Statics.mix(Statics.mix(-889275714, Statics.longHash(this.getUpdated())), Statics.anyHash(this.getId())), Statics.anyHash(this.getTitle())),
            Statics.anyHash(this.getLink())), Statics.anyHash(this.getItems())), 5);
    }

    /**
     * Builds through the constructor, so the non-null checks run again on the new values.
     */
    public NewsFeed copy(final long updated, final String id, final String title, final String link, final IndexedSeq<NewsEntry> items)
    {
        return new NewsFeed(updated, id, title, link, items);
    }
}
