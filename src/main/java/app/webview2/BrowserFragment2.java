/*
 * Hosts a browser web view in a fragment whose lifecycle and menu callbacks go to shared helpers
 * such as WebViewBridge, FragmentActions, LifecycleHooks and FragmentVisibilityHelper. Paired
 * methods like attach, createFragment and destroyView call the Fragment implementations that those
 * overrides skip. BrowserHelper, built once per fragment, wires each new web view with download,
 * chrome and client handlers and caches a LinkList read from resources. On a fresh creation the
 * fragment loads the first link's URL. When shouldShowMenu returns false, it adds one options item
 * per link. Selecting such an item loads its URL, and any other item falls through to
 * FragmentActions.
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

import androidx.fragment.app.Fragment;

import java.io.Serializable;

import app.R;
import app.analytics.FragmentVisibilityAware;
import app.analytics.FragmentVisibilityHelper;
import app.launch2.ActivityHost;
import app.launch2.FragmentHelper;
import app.lifecycle.LifecycleHooks;
import app.lifecycle.OptionsMenuHost;
import app.logging.TaggedLogger;
import app.webcontent.PageEvent;
import app.webcontent.PageState;
import app.webcontent.WebViewBridge;
import app.webview3.FragmentActions;
import app.webview3.FragmentHost;

import scala.Option;
import scala.Option$;
import scala.Predef$;
import scala.Some;

import scala.collection.Seq$;
import scala.collection.Seq;

import util.Taps;

public class BrowserFragment2 extends Fragment implements FragmentHost, OptionsMenuHost, FragmentVisibilityAware, ActivityHost {
    /**
     * Holds the cached link list and the web view wiring; helper() builds it lazily, so one
     * instance serves the fragment.
     */
    public class BrowserHelper {
        /**
         * Returns the hosting activity, which Fragment reports as null before attach and after
         * detach.
         */
        public Context getContext() {
            BrowserFragment2 browserFragment2 = BrowserFragment2.this;
            return browserFragment2.getActivity();
        }

        /**
         * Attaches the three handlers to each view made by createWebView, passing the fragment to
         * each so their callbacks can reach it.
         */
        public void configureWebView(WebView webView) {
            webView.setDownloadListener(WebViewFactory.MODULE$.create(BrowserFragment2.this, getContext()));
            webView.setWebChromeClient(new FragmentChromeClient(BrowserFragment2.this));
            webView.setWebViewClient(new ContentWebViewClient(BrowserFragment2.this));
        }

        private LinkList links;
        private volatile boolean links$Ready;

        /**
         * Double-checked lazy build: getLinkList reads the volatile links$Ready flag without the
         * lock, and it is rechecked under the lock here, so LinkListFactory runs at most once per
         * helper even with concurrent callers.
         */
        private LinkList links() {
            synchronized (this) {
                if (!links$Ready) {
                    links = LinkListFactory.MODULE$.buildLinks(BrowserFragment2.this.getResources());

                    // The flag is set only after links is assigned; because it is volatile,
                    // readers on the unlocked path also see that assignment.
                    links$Ready = true;
                }
            }

            return links;
        }

        public LinkList getLinkList() {
            return (links$Ready ? links : links());
        }

        // Loads the URL bound to the selected link item, if there is one.
        public boolean openMenuItem(int i) {
            // getPairs maps each link id to its URL, so R.id.link_2 loads the second link_urls
            // entry; an id not in the list gives None, nothing loads, and false lets
            // onOptionsItemSelected try FragmentActions. The map is rebuilt from the list on every
            // call.
            return getLinkList().getPairs().get(scala.runtime.BoxesRunTime.boxToInteger(i)).map(new LoadUrlAction()).isDefined();
        }

        /**
         * Function wrapper that loads the looked-up URL into the owning fragment and returns Unit.
         */
        public final class LoadUrlAction extends scala.runtime.AbstractFunction1 implements Serializable {
            public LoadUrlAction() {
            }

            @Override
            public final Object apply(Object o) {
                load((String) o);
                return scala.runtime.BoxedUnit.UNIT;
            }

            public final void load(String str) {
                BrowserHelper.this.getOwner().loadUrl(str);
            }
        }

        public BrowserFragment2 getOwner() {
            return BrowserFragment2.this;
        }
    }

    private volatile BrowserHelper helper;

    /**
     * Same lazy pattern as links(), locking on the fragment; getBrowserHelper skips the lock once
     * helper is non-null, and the volatile field makes the finished helper visible to that
     * unlocked read.
     */
    private BrowserHelper helper() {
        synchronized (this) {
            if (helper == null) {
                helper = new BrowserHelper();
            }
        }

        return helper;
    }

    /**
     * The shared helpers' setup runs in the constructor, so it comes before every lifecycle
     * callback.
     */
    public BrowserFragment2() {
        WebViewBridge.bind(this);
        FragmentActions.initViewState(this);
        LifecycleHooks.register(this);
        FragmentVisibilityHelper.onFragmentCreated(this);
        FragmentHelper.initFragment(this);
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
    public PageState getPageState() {
        return pageState;
    }

    /**
     * Page state kept for the FragmentHost interface and replaced as a whole by setPageState.
     */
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
        // Returns the cached logger and builds it on first use through pageSettings().
        return (pageSettings$Ready ? pageSettings : pageSettings());
    }

    private TaggedLogger pageSettings;
    private volatile boolean pageSettings$Ready;

    /**
     * Builds the logger from FragmentActions once, under the fragment lock, setting the volatile
     * flag last as links() does.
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

    @Override
    public Handler getHandler() {
        // Delegates to FragmentHelper on every call; nothing is cached here.
        return FragmentHelper.createHandler(this);
    }

    @Override
    public void setUserVisible(boolean visible) {
        FragmentActions.setUserVisible(this, visible);
    }

    @Override
    public void pauseFragment() {
        // Calls Fragment.onPause directly, because the onPause override sends the event to
        // WebViewBridge instead of super.
        super.onPause();
    }

    @Override
    public void setViewState(Some urlSrc) {
        // Stores the value getUrlSource returns; urlSrc stays null until this is called.
        this.urlSrc = urlSrc;
    }

    @Override
    public Some<String> getUrlSource() {
        return urlSrc;
    }

    @Override
    public WebView createWebView() {
        // The new BrowserWebView takes the activity as context and the constructor's default
        // second argument; ChromeSetupAction then wires it through
        // getBrowserHelper().configureWebView.
        return Taps.MODULE$.tap(new BrowserWebView(getActivity(), BrowserWebView.$lessinit$greater$default$2()), new ChromeSetupAction());
    }

    /**
     * Adapter that lets Taps run configureWebView on the new view.
     */
    public class ChromeSetupAction extends scala.runtime.AbstractFunction1 implements Serializable {
        public final void setup(WebView webView) {
            BrowserFragment2.this.getBrowserHelper().configureWebView(webView);
        }

        public ChromeSetupAction() {
        }

        @Override
        public final Object apply(Object o) {
            setup((WebView) o);
            return scala.runtime.BoxedUnit.UNIT;
        }
    }

    /**
     * Function used by onActivityCreated to load the start link's URL into this fragment.
     */
    public class StartUrlAction extends scala.runtime.AbstractFunction1 implements Serializable {
        public StartUrlAction() {
        }

        @Override
        public final Object apply(Object o) {
            load((String) o);
            return scala.runtime.BoxedUnit.UNIT;
        }

        public final void load(String str) {
            BrowserFragment2.this.loadUrl(str);
        }
    }

    public BrowserHelper getBrowserHelper() {
        return (helper == null ? helper() : helper);
    }

    public void loadUrl(String url) {
        // Both link paths, LoadUrlAction and StartUrlAction, end here in FragmentActions.loadUrl.
        FragmentActions.loadUrl(this, url);
    }

    @Override
    public void attach(Activity activity) {
        // Reaches Fragment.onAttach, which the onAttach override skips. createFragment,
        // superCreateView, resumeFragment, saveState, destroyFragment, destroyView,
        // onMenuItemSelected, createMenu, prepareMenu and setVisibleToUser likewise reach the
        // Fragment versions their overrides bypass.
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

        // A null bundle means a fresh creation rather than a restore. getTitles yields the third
        // element of the first triple, which is its URL, so the first configured link opens; an
        // empty link list loads nothing.
        if (bundle == null) {
            getBrowserHelper().getLinkList().getTitles().foreach(new StartUrlAction());
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // Hands attachment to FragmentHelper instead of calling super.
        FragmentHelper.attachActivity(this, activity);
    }

    @Override
    public void onCreate(Bundle bundle) {
        LifecycleHooks.onCreateHook(this, bundle);
    }

    @Override
    public void onCreateTracking() {
        // Reports the fragment as visible through FragmentActions when creation tracking runs.
        FragmentActions.onFragmentVisible(this);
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
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Link items are tried first. FragmentActions gets the item and decides the result only
        // when openMenuItem finds no link with this id.
        return (getBrowserHelper().openMenuItem(menuItem.getItemId()) || FragmentActions.onMenuItemSelected(this, menuItem));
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
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        LifecycleHooks.hookOptionsMenu(this, menu, menuInflater);

        // After the shared menu hook, link items are added only when shouldShowMenu is false for
        // the current activity. The list is built afresh from resources here rather than taken
        // from the helper's cache.
        if (!shouldShowMenu(Predef$.MODULE$.genericWrapArray(new Object[]{getActivity()}))) {
            LinkListFactory.MODULE$.buildLinks(getResources()).fillMenu(menu);
        }
    }

    @Override
    public boolean shouldShowMenu(Seq<Object> activities) {
        // The activity arrives wrapped in a one-element Seq built by onCreateOptionsMenu.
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
        FragmentActions.prepareMenu(this, menu);

        // findItem returns null when the menu lacks hidden_in_browser; Option turns that into
        // None, so HideMenuItemAction runs only when the item exists.
        Option$.MODULE$.apply(menu.findItem(R.id.hidden_in_browser)).foreach(new HideMenuItemAction());
    }

    @Override
    public void onResume() {
        FragmentVisibilityHelper.onFragmentStart(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        WebViewBridge.saveState(this, outState);
    }

    @Override
    public void trackScreen() {
        FragmentVisibilityHelper.onFragmentSendScreen(this);
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        // Visibility changes go to FragmentVisibilityHelper; setVisibleToUser is the path to
        // Fragment's own setUserVisibleHint.
        FragmentVisibilityHelper.onFragmentVisibilityChanged(this, visible);
    }

    /**
     * Hides the item and returns the result of MenuItem.setVisible.
     */
    public class HideMenuItemAction extends scala.runtime.AbstractFunction1<MenuItem, MenuItem> implements Serializable {
        public HideMenuItemAction() {
        }

        @Override
        public final MenuItem apply(MenuItem item) {
            return item.setVisible(false);
        }
    }

    private Some<String> urlSrc;
}
