/*
 * Shows news entries through a NewsAdapter and sends each tapped entry, with its position, to a
 * lazily built MessageSender as an OPEN_NEWS_ENTRY command. onCreate registers a listener on the
 * feed store's preferences, and onDestroy unregisters that same instance. Start and stop go
 * through ActivityLifecycleHelper, so only startTracking and stopTracking reach the superclass
 * lifecycle methods.
 */
package jp.co.ixnerex.toaster.news.activity;

import android.app.ListActivity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import jp.co.ixnerex.toaster.LayoutRes;
import jp.co.ixnerex.toaster.StringIds;

import app.analytics.ActivityLifecycleHelper;
import app.analytics.ActivityTrackable;
import app.feed.FeedStoreProvider;
import app.launch2.Command;
import app.launch2.HandlerProvider;
import app.launch2.MessageSender;
import newslist.NewsAdapter;
import newslist.SectionItem;
import scala.runtime.BoxedUnit;

public class NewsActivity extends ListActivity implements ActivityTrackable, HandlerProvider {
    /**
     * Bit 1 marks newsStore as built; the field is volatile so the unlocked first check in
     * getNewsStore sees a write made under the lock.
     */
    public volatile int flags;
    private MessageSender newsStore;
    private final Handler handler = new Handler();
    private final SharedPreferences.OnSharedPreferenceChangeListener prefsListener = new PrefsChangeListener(this);

    // Lazily creates the news store once, guarded by bit 1 of flags
    private MessageSender getNewsStore() {
        if ((this.flags & 1) == 0) {
            synchronized (this) {
                // Rechecked under the lock so two threads that both passed the outer test build
                // only one MessageSender.
                if ((this.flags & 1) == 0) {
                    this.newsStore = new MessageSender(this);
                    this.flags |= 1;
                }
                BoxedUnit unit = BoxedUnit.UNIT;
            }
        }
        return this.newsStore;
    }

    private SharedPreferences getPrefs() {
        return FeedStoreProvider.MODULE$.open(this).getPreferences();
    }

    @Override
    public final void startTracking() {
        super.onStart();
    }

    public final Handler getHandler() {
        return this.handler;
    }

    public final void bindAdapter() {
        setListAdapter(new NewsAdapter(this));
    }

    @Override
    public final void stopTracking() {
        super.onStop();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Registers the stored field rather than a new listener so onDestroy can unregister the
        // identical instance.
        getPrefs().registerOnSharedPreferenceChangeListener(this.prefsListener);
        setContentView(LayoutRes.list_with_empty);
        ((TextView) findViewById(android.R.id.empty)).setText(StringIds.news_noNewsNow);
        bindAdapter();
    }

    @Override
    public void onDestroy() {
        getPrefs().unregisterOnSharedPreferenceChangeListener(this.prefsListener);
        super.onDestroy();
    }

    @Override
    public void onListItemClick(ListView listView, View view, int i, long j) {
        // The cast relies on the adapter installed by bindAdapter, and the position indexes its
        // current entries.
        SectionItem selection = new SectionItem(((NewsAdapter) super.getListAdapter()).getEntries(), i);
        getNewsStore().send(Command.OPEN_NEWS_ENTRY, selection);
    }

    @Override
    public void onStart() {
        // onStart does not call super itself; the hook dispatcher is expected to call back into
        // startTracking, which is the only path here to super.onStart().
        ActivityLifecycleHelper.onActivityStart(this);
    }

    @Override
    public void onStop() {
        // As with onStart, super is not called here; stopTracking is the only path to
        // super.onStop().
        ActivityLifecycleHelper.onActivityStop(this);
    }
}
