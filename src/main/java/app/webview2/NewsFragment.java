/*
 * Shows a news item in a web view inside a parent fragment that acts as a NewsHost. As in
 * BrowserFragment2, lifecycle and menu callbacks go to shared helpers, and paired methods reach
 * Fragment's own implementations. On a fresh creation it asks the parent for an entry and loads
 * that entry's getTitle value as a URL. Through the PageWebViewClient that NewsWebView records, it
 * also queues an action built by the entry. Back presses go to the parent first, and menu work is
 * skipped while the parent fragment is not visible to the user.
 */
package app.webview2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import java.io.Serializable;

import app.R;
import app.launch2.ActivityHost;
import app.launch2.FragmentHelper;
import app.launch2.Navigator;
import app.launch2.NavigatorProvider;
import app.launch2.TrackingHost;
import app.lifecycle.LifecycleHooks;
import app.lifecycle.OptionsMenuHost;
import app.logging.TaggedLogger;
import newslist.SectionItem;
import binding.ViewBinder;
import binding.ViewSource;
import app.webcontent.PageEvent;
import app.webcontent.PageState;
import app.webcontent.WebViewBridge;
import app.webview3.FragmentActions;
import app.webview3.FragmentHost;
import app.webview3.WebViewBackHandler;

import scala.Option;
import scala.Option$;
import scala.Predef$;
import scala.Some;

import scala.collection.Seq$;
import scala.collection.Seq;

import util.Taps;

public class NewsFragment extends Fragment implements FragmentHost, OptionsMenuHost, ActivityHost, NavigatorProvider, TrackingHost {
    /**
     * Web view that keeps the client it is given in a field, so openNewsEntry can later find its
     * PageWebViewClient.
     */
    public class NewsWebView extends BrowserWebView {
        public NewsWebView() {
            // Takes the owning fragment's activity as context and the constructor's default second
            // argument.
            super(NewsFragment.this.getActivity(), BrowserWebView.$lessinit$greater$default$2());
        }

        public NewsFragment getOwner() {
            return NewsFragment.this;
        }

        @Override
        public boolean onBackPressed() {
            // The parent NewsHost gets the back press first. exists is false when there is no such
            // host or the host declines, and only then does WebViewBackHandler try to go back.
            return getOwner().getNewsEntries().exists(new CheckBackAction()) || WebViewBackHandler.goBackIfPossible(this);
        }

        public class CheckBackAction extends scala.runtime.AbstractFunction1 implements Serializable {
            public CheckBackAction() {
            }

            @Override
            public final Object apply(Object o) {
                return scala.runtime.BoxesRunTime.boxToBoolean(handleBack((NewsHost) o));
            }

            public final boolean handleBack(NewsHost newsHost) {
                return newsHost.onBackPressed();
            }
        }

        private WebViewClient webViewClient;

        public WebViewClient getWebViewClientField() {
            return webViewClient;
        }

        public void setWebViewClientField(WebViewClient webViewClient) {
            this.webViewClient = webViewClient;
        }

        @Override
        public void setWebViewClient(WebViewClient webViewClient) {
            // The client is stored before super installs it, so getWebViewClientField returns the
            // last client passed here; configureWebView sets a PageWebViewClient this way.
            setWebViewClientField(webViewClient);

            super.setWebViewClient(webViewClient);
        }
    }

    /**
     * Contract for the parent fragment: it may supply an entry to open and may consume back
     * presses.
     */
    public interface NewsHost {
        Option<SectionItem> getEntries();

        boolean onBackPressed();
    }

    private TaggedLogger pageSettings;
    private volatile boolean pageSettings$Ready;

    /**
     * Builds the logger once under the fragment lock, setting the volatile flag last so the
     * unlocked check in getLogger sees a fully assigned field.
     */
    private TaggedLogger pageSettings() {
        synchronized (this) {
            if (!pageSettings$Ready) {
                pageSettings = FragmentActions.getLogger(this);

                pageSettings$Ready = true;
            }
        }

        return pageSettings;
    }

    /**
     * Unlike BrowserFragment2, it does not register with FragmentVisibilityHelper; the helpers'
     * setup runs before any lifecycle callback.
     */
    public NewsFragment() {
        WebViewBridge.bind(this);
        FragmentActions.initViewState(this);
        LifecycleHooks.register(this);
        FragmentHelper.initFragment(this);
    }

    public Option<NewsHost> getNewsEntries() {
        // Returns ViewBinder's Option of the parent fragment viewed as a NewsHost. Both callers,
        // onBackPressed and onActivityCreated, treat an empty result as having no host.
        return ViewBinder.MODULE$.of(getParentFragment()).as(scala.reflect.ClassTag$.MODULE$.apply(NewsHost.class), ViewSource.MODULE$);
    }

    @Override
    public void bindWebView(Option<WebView> option) {
        WebViewBridge.bindWebView(this, option);
    }

    @Override
    public Option<WebView> getWebViewSource() {
        return WebViewBridge.getWebViewSource(this);
    }

    @Override
    public void setWebViewSource(Option option) {

    }

    @Override
    public Handler getHandler() {
        return FragmentHelper.createHandler(this);
    }

    /**
     * Activity used as context for the download listener and the entry runnables; Fragment returns
     * null for it when detached.
     */
    public Context getActivityContext() {
        return getActivity();
    }

    @Override
    public PageState getPageState() {
        return pageState;
    }

    private PageState pageState;

    @Override
    public void setPageState(PageState pageState) {
        this.pageState = pageState;
    }

    @Override
    public void prepareView() {
        WebViewBridge.prepareView(this);
    }

    @Override
    public void reload() {
        FragmentActions.reloadPage(this);
    }

    @Override
    public Seq<Object> getMenuSource() {
        // Names the single menu resource, R.menu.web_view, as a Scala Seq of menu resource ids.
        return (Seq) Seq$.MODULE$.apply(Predef$.MODULE$.wrapIntArray(new int[]{R.menu.web_view}));
    }

    @Override
    public WebView getWebView() {
        return WebViewBridge.getWebView(this);
    }

    @Override
    public boolean goForward() {
        return FragmentActions.goForward(this);
    }

    @Override
    public boolean goBack() {
        return FragmentActions.goBack(this);
    }

    @Override
    public Option<PageEvent> getPageEvents() {
        return WebViewBridge.getPageEvents(this);
    }

    @Override
    public TaggedLogger getLogger() {
        return (pageSettings$Ready ? pageSettings : pageSettings());
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        // Visibility changes go to FragmentActions here, whereas BrowserFragment2 sends them to
        // FragmentVisibilityHelper.
        FragmentActions.setUserVisible(this, visible);
    }

    @Override
    public void pauseFragment() {
        super.onPause();
    }

    @Override
    public void setViewState(Some urlSrc) {
        this.urlSrc = urlSrc;
    }

    @Override
    public Some<String> getUrlSource() {
        return urlSrc;
    }

    /**
     * Null until setViewState is called.
     */
    private Some<String> urlSrc;

    @Override
    public WebView createWebView() {
        // Builds a NewsWebView and runs configureWebView on it through WebViewSetupAction.
        return Taps.MODULE$.tap(new NewsWebView(), new WebViewSetupAction());
    }

    public class WebViewSetupAction extends scala.runtime.AbstractFunction1 implements Serializable {
        public final void setup(WebView webView) {
            NewsFragment.this.configureWebView(webView);
        }

        @Override
        public final Object apply(Object o) {
            setup((WebView) o);
            return scala.runtime.BoxedUnit.UNIT;
        }

        public WebViewSetupAction() {
        }
    }

    public void configureWebView(WebView webView) {
        webView.setDownloadListener(WebViewFactory.MODULE$.create(this, getActivityContext()));
        webView.setWebChromeClient(new FragmentChromeClient(this));
        // This call goes through NewsWebView.setWebViewClient, which records the client for
        // openNewsEntry; a view of another class would not record it.
        webView.setWebViewClient(new PageWebViewClient(this));
    }

    @Override
    public void loadUrl(String url) {
        FragmentActions.loadUrl(this, url);
    }

    @Override
    public void attach(Activity activity) {
        // Reaches Fragment.onAttach, which the onAttach override skips. createFragment,
        // superCreateView, resumeFragment, saveState, destroyFragment, destroyView,
        // onMenuItemSelected, createMenu, prepareMenu, pauseFragment and setVisibleToUser likewise
        // reach the Fragment versions their overrides bypass.
        super.onAttach(activity);
    }

    @Override
    public void createFragment(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View superCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void resumeFragment() {
        super.onResume();
    }

    @Override
    public void saveState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);

        // Only on a fresh creation is the host's entry opened. flatMap gives None when there is no
        // host or the host has no entry, and then nothing loads.
        if (bundle == null) {
            getNewsEntries().flatMap(new EntriesMapper()).foreach(new OpenEntryAction());
        }
    }

    @Override
    public void onAttach(Activity activity) {
        FragmentHelper.attachActivity(this, activity);
    }

    @Override
    public void onCreate(Bundle bundle) {
        LifecycleHooks.onCreateHook(this, bundle);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Menu hooks run only while the parent is visible, so a hidden parent's child adds no
        // items; with no parent fragment, isParentHidden is false and the hooks run.
        if (!isParentHidden()) {
            LifecycleHooks.hookOptionsMenu(this, menu, menuInflater);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return WebViewBridge.createView(this, inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        WebViewBridge.destroy(this);
    }

    @Override
    public void destroyFragment() {
        super.onDestroy();
    }

    @Override
    public void destroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroyView() {
        WebViewBridge.destroyView(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns false without handling the item while the parent is hidden, leaving it
        // unconsumed.
        return !isParentHidden() && FragmentActions.onMenuItemSelected(this, item);
    }

    @Override
    public boolean onMenuItemSelected(MenuItem menuItem) {
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void createMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public boolean shouldShowMenu(Seq<Object> activities) {
        return LifecycleHooks.checkShowMenu(this, activities);
    }

    @Override
    public void prepareMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void setVisibleToUser(boolean visible) {
        super.setUserVisibleHint(visible);
    }

    @Override
    public void onPause() {
        WebViewBridge.pause(this);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Uses the same visibility gate as onCreateOptionsMenu.
        if (!isParentHidden()) {
            FragmentActions.prepareMenu(this, menu);
        }
    }

    @Override
    public void onResume() {
        // Reports resume to FragmentActions as becoming visible; Fragment.onResume is reached
        // through resumeFragment.
        FragmentActions.onFragmentVisible(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        WebViewBridge.saveState(this, outState);
    }

    @Override
    public NewsFragment getFragment() {
        return this;
    }

    /**
     * The fragment opens URLs and entries in its own web view.
     */
    @Override
    public Navigator getNavigator() {
        return this;
    }

    // True when the parent fragment is not currently visible to the user.
    public boolean isParentHidden() {
        // Option of a null parent is None, so a fragment without a parent counts as not hidden;
        // otherwise the parent's user-visible hint decides.
        return Option$.MODULE$.apply(getParentFragment()).exists(new CheckHideAction());
    }

    public class CheckHideAction extends scala.runtime.AbstractFunction1 implements Serializable {
        public CheckHideAction() {
        }

        @Override
        public final Object apply(Object o) {
            return scala.runtime.BoxesRunTime.boxToBoolean(isHidden((Fragment) o));
        }

        public final boolean isHidden(Fragment fragment) {
            return !fragment.getUserVisibleHint();
        }
    }

    /**
     * Function wrapper that opens the host's entry in this fragment.
     */
    public class OpenEntryAction extends scala.runtime.AbstractFunction1 implements Serializable {
        public OpenEntryAction() {
        }

        @Override
        public final Object apply(Object o) {
            open((SectionItem) o);
            return scala.runtime.BoxedUnit.UNIT;
        }

        public final void open(SectionItem newsEntry) {
            NewsFragment.this.openNewsEntry(newsEntry);
        }
    }

    @Override
    public void openNewsEntry(SectionItem sectionItem) {
        // Queues the entry's action before starting the load. If the web view is a NewsWebView
        // whose recorded client is a PageWebViewClient, EntryOpener registers the action with that
        // client; otherwise only the load happens.
        ViewBinder.MODULE$.of(getWebView()).as(scala.reflect.ClassTag$.MODULE$.apply(NewsWebView.class), ViewSource.MODULE$).foreach(new EntryOpener(sectionItem));

        // The same getTitle string that was passed to runScript is loaded here as the URL.
        loadUrl(sectionItem.getTitle());
    }

    /**
     * Carries the entry through two Option steps: the web view as a NewsWebView, then its recorded
     * client as a PageWebViewClient.
     */
    public final class EntryOpener extends scala.runtime.AbstractFunction1 implements Serializable {
        public EntryOpener(SectionItem sectionItem) {
            this.entry = sectionItem;
        }

        @Override
        public final Object apply(Object o) {
            openEntryInWebViews((NewsWebView) o);
            return scala.runtime.BoxedUnit.UNIT;
        }

        public final void openEntryInWebViews(NewsWebView newsWebView) {
            ViewBinder.MODULE$.of(newsWebView.getWebViewClientField()).as(scala.reflect.ClassTag$.MODULE$.apply(PageWebViewClient.class), ViewSource.MODULE$).foreach(new EntryLoader());
        }

        public final class EntryLoader extends scala.runtime.AbstractFunction1 implements Serializable {
            public final void loadEntry(PageWebViewClient pageWebViewClient) {
                String title = EntryOpener.this.entry.getTitle();
                EntryOpener opener = EntryOpener.this;
                // The runnable is built from the entry with the fragment's activity as context.
                // This happens when the action is registered, not when it runs.
                pageWebViewClient.runScript(title, opener.entry.createRunnable(opener.getOwner().getActivityContext()));
            }

            public EntryLoader() {
            }

            @Override
            public final Object apply(Object o) {
                loadEntry((PageWebViewClient) o);
                return scala.runtime.BoxedUnit.UNIT;
            }
        }

        public NewsFragment getOwner() {
            return NewsFragment.this;
        }

        public final SectionItem entry;
    }

    /**
     * Reads the host's optional entry, so flatMap collapses a missing host and a missing entry
     * into one None.
     */
    public class EntriesMapper extends scala.runtime.AbstractFunction1<NewsHost, Option<SectionItem>> implements Serializable {
        public EntriesMapper() {
        }

        @Override
        public final Option<SectionItem> apply(NewsHost newsHost) {
            return newsHost.getEntries();
        }
    }
}
