/*
 * ArrayAdapter that fills itself from the feed store when it is constructed and binds each news
 * row's icon, title, summary and date. The constructor opens the store for the context, loads the
 * feed and adds every item. getView inflates a row or reuses one, and bindView writes into the
 * row's four views. Dates go through formatDate, which uses a lazily built short time format for
 * entries from the current day and a short date format otherwise; formatFlags guards the lazy
 * builds.
 */
package newslist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.feed.FeedStore;
import app.feed.FeedStoreProvider;
import app.feed.NewsEntry;
import app.feed.NewsFeed;

import app.resources.IconIds;
import app.resources.ResourceIds;

import viewfinder.ViewFinder;
import viewfinder.ViewFinders;

import scala.collection.immutable.List$;
import scala.collection.immutable.List;

import scala.reflect.ManifestFactory$;

import scala.Predef;
import scala.Predef$;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

import java.text.DateFormat;
import java.util.GregorianCalendar;

public class NewsAdapter extends ArrayAdapter<NewsEntry> {

    /**
     * Store opened from the constructor's context; the constructor reads it through getSettings to
     * load the feed.
     */
    private final FeedStore settings;

    /**
     * Feed loaded once at construction; NewsEntryMapper reads it to build a SectionItem for a
     * clicked row.
     */
    private final NewsFeed entries;

    // Lazily created formats: bit 1 marks the date format, bit 2 the time format.
    private volatile byte formatFlags;

    /**
     * Built on first use by createDateFormat; valid only once bit 1 of formatFlags is set.
     */
    private DateFormat dateFormat;

    /**
     * Built on first use by createTimeFormat; valid only once bit 2 of formatFlags is set.
     */
    private DateFormat timeFormat;

    /**
     * Each view is looked up by id and type through the ViewFinder, and its setter runs inside a
     * foreach callback on the lookup result.
     */
    private void bindView(View view, NewsEntry entry) {
        ViewFinder finder = ViewFinders.MODULE$.of(view);

        // Resource id 0 clears the image, so a recycled row that last showed a stale entry does
        // not keep the icon for a fresh one.
        final int iconRes = entry.isStale() ? IconIds.icon : 0;

        finder.find(ResourceIds.iconView, ManifestFactory$.MODULE$.<ImageView>classType(ImageView.class)).
                foreach(
                        new AbstractFunction1<ImageView, BoxedUnit>() {

                            @Override
                            public BoxedUnit apply(ImageView ivIcon) {
                                ivIcon.setImageResource(iconRes);
                                return BoxedUnit.UNIT;
                            }
                        });

        finder.find(ResourceIds.titleView, ManifestFactory$.MODULE$.<TextView>classType(TextView.class)).
                foreach(
                        new AbstractFunction1<TextView, BoxedUnit>() {

                            @Override
                            public BoxedUnit apply(TextView textView1) {
                                textView1.setText(entry.getTitle());
                                return BoxedUnit.UNIT;
                            }
                        });

        finder.find(ResourceIds.summaryView, ManifestFactory$.MODULE$.<TextView>classType(TextView.class)).
                foreach(
                        new AbstractFunction1<TextView, BoxedUnit>() {

                            @Override
                            public BoxedUnit apply(TextView textView) {
                                // The summary is optional; orNull turns an absent summary into
                                // null for setText.
                                textView.setText((String) entry.getSummary().orNull((Predef.$less$colon$less) Predef$.MODULE$.$conforms()));
                                return BoxedUnit.UNIT;
                            }
                        });

        finder.find(ResourceIds.dateView, ManifestFactory$.MODULE$.<TextView>classType(TextView.class)).
                foreach(
                        new AbstractFunction1<TextView, BoxedUnit>() {

                            @Override
                            public BoxedUnit apply(TextView textView) {
                                // Shows the time or the date, depending on whether the update
                                // falls on the current day.
                                textView.setText(formatDate(entry.getUpdated()));
                                return BoxedUnit.UNIT;
                            }
                        });
    }

    /** Year, month and day of month of the calendar; equal results mean the same day. */
    private List buildDayStream(final GregorianCalendar calendar) {
        // Maps the field constants YEAR, MONTH and DATE through calendar.get, so the list holds
        // the values at the moment of the call and later changes to the calendar do not affect it.
        List$ rxo = List$.MODULE$;
        return (List) ((scala.collection.TraversableLike) rxo.apply(Predef$.MODULE$.wrapIntArray(
                new int[]{GregorianCalendar.YEAR, GregorianCalendar.MONTH, GregorianCalendar.DATE}))).
                map(
                        new AbstractFunction1<Integer, Integer>() {

                            @Override
                            public Integer apply(Integer field) {
                                return calendar.get(field);
                            }
                        }, (scala.collection.generic.CanBuildFrom) rxo.canBuildFrom());
    }

    private DateFormat createDateFormat() {
        synchronized (this) {
            // Checked again under the lock so that two threads that both saw bit 1 clear build the
            // format only once; the volatile flag is written after the field, so a reader that
            // sees the bit also sees the format.
            if ((formatFlags & 1) == 0) {
                dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
                formatFlags |= 1;
            }
        }
        return dateFormat;
    }

    private DateFormat createTimeFormat() {
        synchronized (this) {
            // Same double-checked pattern as createDateFormat, using bit 2.
            if ((formatFlags & 2) == 0) {
                timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT);
                formatFlags |= 2;
            }
        }
        return timeFormat;
    }

    private FeedStore getSettings() {
        return settings;
    }

    private DateFormat getDateFormat() {
        // Fast path without locking once the bit is set.
        return ((formatFlags & 1) == 0) ? createDateFormat() : dateFormat;
    }

    private DateFormat getTimeFormat() {
        return ((formatFlags & 2) == 0) ? createTimeFormat() : timeFormat;
    }

    private View inflateItem(ViewGroup parent) {
        return LayoutInflater.from(getContext()).inflate(ItemLayoutConfig.MODULE$.getItemLayout(), null);
    }

    /**
     * settings must be assigned before getSettings().load() runs, and items are added only after
     * the feed has loaded.
     */
    public NewsAdapter(Context context) {
        super(context, ItemLayoutConfig.MODULE$.getItemLayout());
        settings = FeedStoreProvider.MODULE$.open(context);
        entries = getSettings().load();

        // Each feed item goes through addEntry into the ArrayAdapter's own list, which getItem and
        // getView read from.
        getEntries().getItems().foreach(
                new AbstractFunction1<NewsEntry, BoxedUnit>() {

                    @Override
                    public BoxedUnit apply(NewsEntry value) {
                        NewsAdapter.this.addEntry(value);
                        return BoxedUnit.UNIT;
                    }
                });
    }

    public NewsFeed getEntries() {
        return entries;
    }

    /** Shows the time for today's entries and the date for older ones. */
    public String formatDate(long time) {
        // Both lists come from one calendar in the default time zone: today's fields are read
        // first, then the same calendar is moved to the entry's time. For example, an entry
        // updated a few hours earlier that day gives equal lists and shows as a time; one from the
        // day before differs in the day field and shows as a short date; the same day in another
        // year differs in the year field.
        GregorianCalendar now = new GregorianCalendar();
        List today = buildDayStream(now);
        now.setTimeInMillis(time);
        List updated = buildDayStream(now);
        boolean sameDay = today == null ? updated == null : today.equals(updated);
        DateFormat format = sameDay ?
                getTimeFormat() :
                getDateFormat();
        // DateFormat.format accepts a Number and treats it as milliseconds since the epoch.
        return format.format(Long.valueOf(time));
    }

    public void addEntry(NewsEntry entry) {
        super.add(entry);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is rebound in place; a row is inflated only when none is passed in.
        if (convertView == null)
            convertView = inflateItem(parent);
        NewsEntry entry = getItem(position);
        bindView(convertView, entry);
        return convertView;
    }
}
