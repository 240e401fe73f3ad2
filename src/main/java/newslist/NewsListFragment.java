/*
 * ListFragment that shows the stored news feed through a NewsAdapter and reloads it whenever the
 * feed store's preferences change. After the activity is created it sets the empty text, registers
 * the listener and loads the list. The listener posts a RefreshRunnable to the UI handler, which
 * calls loadNewsList again, and onDestroy unregisters the listener. A row click passes the
 * activity, as a HandlerProvider, to ItemClickListener along with the row position.
 */
package newslist;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.ListFragment;

import app.feed.FeedStoreProvider;
import app.launch2.HandlerProvider;
import app.resources.ResIds;
import app.state.FragmentHandlerSupport;
import app.state.HandlerOwnerFragment;

import scala.reflect.ClassTag$;

import binding.ViewBinder;
import binding.ViewSource;

import scala.Option;
import scala.Option$;
import scala.Predef;
import scala.Predef$;
import scala.runtime.AbstractFunction1;

/** News List Fragment
 *  表示されているニュースリストを表示する
 */
public class NewsListFragment extends ListFragment implements HandlerOwnerFragment {

    /**
     * A single instance made in the constructor, so onDestroy unregisters the same object that
     * onActivityCreated registered.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;

    private SharedPreferences getAppPreferences() {
        // Opens the store again from the current activity on each call.
        return FeedStoreProvider.MODULE$.open(getActivity()).getPreferences();
    }

    private SharedPreferences.OnSharedPreferenceChangeListener getPreferenceListener() {
        return preferenceListener;
    }

    /**
     * Builds a new adapter, and so reloads the feed, on every call; with no activity attached, the
     * list gets a null adapter.
     */
    public void loadNewsList() {
        Option<NewsAdapter> adapter = Option$.MODULE$.apply(getActivity()).map(
                new AbstractFunction1<FragmentActivity, NewsAdapter>() {

                    @Override
                    public NewsAdapter apply(FragmentActivity activity) {
                        return new NewsAdapter(activity);
                    }
                });

        setListAdapter((NewsAdapter) adapter.orNull((Predef.$less$colon$less) Predef$.MODULE$.$conforms()));
    }

    public ListAdapter getNewsAdapter() {
        // Returns whatever adapter is set, possibly null; ItemClickListener narrows it to a
        // NewsAdapter.
        return super.getListAdapter();
    }

    public NewsListFragment() {
        super();
        FragmentHandlerSupport.init(this);
        preferenceListener = new PreferenceChangeListener(this);
    }

    @Override
    public void onAttachContext(Context context) {
        // The framework's attach runs only through these two methods, because the onAttach
        // overrides below hand off to FragmentHandlerSupport without calling super.
        super.onAttach(context);
    }

    @Override
    public void onAttachActivity(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public Option<Handler> getUiHandler() {
        return FragmentHandlerSupport.getUiHandlerOf(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setEmptyText(getString(ResIds.newsEmptyText));
        // Registered before the first load, so a change that arrives right after still triggers a
        // reload.
        getAppPreferences().registerOnSharedPreferenceChangeListener(getPreferenceListener());
        loadNewsList();
    }

    @Override
    public void onAttach(Activity activity) {
        FragmentHandlerSupport.attachActivity(this, activity);
    }

    @Override
    public void onAttach(Context context) {
        FragmentHandlerSupport.attachContext(this, context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getAppPreferences().unregisterOnSharedPreferenceChangeListener(getPreferenceListener());
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // The position is handed on so the click handler can build a SectionItem for that row.
        ViewBinder.MODULE$.of(getActivity()).
                as(ClassTag$.MODULE$.apply(HandlerProvider.class), ViewSource.MODULE$.evidence()).
                foreach(new ItemClickListener(this, position));
    }
}
