/*
 * Runs one section's web view inside an AndroidX fragment. Each framework lifecycle callback goes
 * to a static helper instead of the superclass. The plain methods such as attach, createFragment
 * and resumeFragment are the only places that reach the Fragment implementation. On a fresh start,
 * onCreateView first asks the activity's page manager for a web view under this section's id and
 * otherwise builds the layout; onActivityCreated then loads the section's start URL. The
 * navigation state, the title option and a lazily built logger are the state the helpers read and
 * write through the getters and setters.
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

import scala.collection.Seq$;
import scala.collection.Seq;
import scala.Option$;
import scala.None$;
import scala.Option;
import scala.Predef$;
import scala.Some;
import app.fragment.PacketBundles;
import app.fragment.SectionEntry;
import app.launch2.ActivityHost;
import app.launch2.FragmentHelper;
import app.logging.TaggedLogger;
import app.lifecycle.LifecycleHooks;
import app.lifecycle.OptionsMenuHost;
import app.resources.ResMenus;
import scala.runtime.BoxesRunTime;
import scala.runtime.AbstractFunction1;
import scala.runtime.AbstractFunction0;
import scala.runtime.BoxedUnit;
import app.sections.WebManager;
import app.sections.WebMaster;
import util.Taps;
import app.webview3.FragmentActions;
import app.webview3.FragmentHost;
import app.webcontent.PageEvent;
import app.webcontent.PageState;
import app.webcontent.WebViewBridge;

import java.io.Serializable;

/**
 * Fragment holding one web view for a section; lifecycle work goes to WebViewBridge,
 * FragmentActions and LifecycleHooks, which call back through the super-delegating methods.
 */
public class BrowserFragment extends Fragment implements FragmentHost, OptionsMenuHost, ActivityHost {
    /**
     * Built on first use by initSession and read only once sessionReady is true.
     */
    private TaggedLogger activeSession;
    private Some<String> pageTitles;
    private PageState navigationState;
    /**
     * Volatile so the unlocked check in getLogger sees the logger written inside initSession's
     * lock, never a half-published value.
     */
    private volatile boolean sessionReady;

    /**
     * Registers this instance with each helper during construction, before any lifecycle callback,
     * so the arguments bundle is not yet set and no activity is attached when these calls run.
     */
    public BrowserFragment() {
        WebViewBridge.bind(this);
        FragmentActions.initViewState(this);
        LifecycleHooks.register(this);
        FragmentHelper.initFragment(this);
    }

    /**
     * Double-checked initialisation: the flag is tested again under the lock, so threads racing
     * through getLogger build the logger only once and all get the same instance.
     */
    private TaggedLogger initSession() {
        synchronized (this) {
            if (!sessionReady) {
                activeSession = FragmentActions.getLogger(this);
                sessionReady = true;
            }
        }
        return activeSession;
    }

    /**
     * The cast requires a BrowserWebView and throws ClassCastException for any other WebView. The
     * download listener, chrome client and web view client all hold this fragment, so the view
     * must be configured while the fragment is attached.
     */
    public void setupWebView(WebView view) {
        ((BrowserWebView)view).enableMultipleWindows(true);
        // getActivity is null before the fragment is attached, so the listener would receive a
        // null context if this ran earlier.
        Context context = getHostActivity();
        view.setDownloadListener(WebViewFactory.MODULE$.create(this, context));
        view.setWebChromeClient(new WindowChromeClient(this));
        view.setWebViewClient(new ContentWebViewClient(this));
    }

    @Override
    public Handler getHandler() {
        return FragmentHelper.createHandler(this);
    }

    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        return WebViewBridge.createView(this, inflater, container, savedState);
    }

    @Override
    public boolean goForward() {
        return FragmentActions.goForward(this);
    }

    /**
     * Reaches Fragment's own setUserVisibleHint, bypassing the override below that routes through
     * FragmentActions.
     */
    @Override
    public void setVisibleToUser(boolean visible) {
        super.setUserVisibleHint(visible);
    }

    /**
     * Calls Fragment.onResume directly, because this class's onResume goes to FragmentActions and
     * never to the superclass.
     */
    @Override
    public void resumeFragment() {
        super.onResume();
    }

    @Override
    public PageState getPageState() {
        return navigationState;
    }

    /**
     * Calls Fragment.onDestroy directly, since onDestroy below hands off to WebViewBridge without
     * a super call.
     */
    @Override
    public void destroyFragment() {
        super.onDestroy();
    }

    @Override
    public Seq<Object> getMenuSource() {
        // The one menu resource this fragment contributes, wrapped as a one-element Seq whose
        // element type is Object because the Scala collection is generic.
        return (Seq) Seq$.MODULE$.apply(Predef$.MODULE$.wrapIntArray(new int[]{ResMenus.browser}));
    }

    @Override
    public WebView getWebView() {
        return WebViewBridge.getWebView(this);
    }

    @Override
    public void attach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void saveState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public Option<WebView> getWebViewSource() {
        return WebViewBridge.getWebViewSource(this);
    }

    /**
     * Empty: the web view is held in the page state.
     */
    @Override
    public void setWebViewSource(Option option) {
    }

    @Override
    public Option<PageEvent> getPageEvents() {
        return WebViewBridge.getPageEvents(this);
    }

    @Override
    public void pauseFragment() {
        super.onPause();
    }

    @Override
    public void reload() {
        FragmentActions.reloadPage(this);
    }

    @Override
    public void prepareView() {
        WebViewBridge.prepareView(this);
    }

    @Override
    public void createFragment(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void createMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void bindWebView(Option<WebView> option) {
        WebViewBridge.bindWebView(this, option);
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean goBack() {
        return FragmentActions.goBack(this);
    }

    @Override
    public void prepareMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    public void loadUrl(String url) {
        FragmentActions.loadUrl(this, url);
    }

    @Override
    public void destroyView() {
        super.onDestroyView();
    }

    /**
     * Logs first, then lets the superclass finish. The start URL is loaded only on a fresh start;
     * with a saved bundle nothing is loaded here.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        getLogger().info("onActivityCreated()");
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState == null) {
            // Both lookups are Options. If the activity has no page manager, or the manager has no
            // label for this section's entry, the foreach bodies never run and no URL loads.
            WebManager.MODULE$.getPages(getActivity())
                    .foreach(new AbstractFunction1() {
                        public final void loadHomepages(WebMaster host) {
                            host.homepages()
                                    .getLabel(getArgs())
                                    .foreach(new AbstractFunction1() {
                                        public final void loadHomepage(String url) {
                                            getLogger().info(new scala.collection.mutable.StringBuilder()
                                                    .append("onActivityCreated: loading ")
                                                    .append(url)
                                                    .toString());
                                            loadUrl(url);
                                        }
                                        @Override
                                        public final Object apply(Object obj) {
                                            loadHomepage((String) obj);
                                            return BoxedUnit.UNIT;
                                        }
                                    });
                        }
                        @Override
                        public final Object apply(Object obj) {
                            loadHomepages((WebMaster) obj);
                            return BoxedUnit.UNIT;
                        }
                    });
        }
    }

    /**
     * Overrides the Activity overload and does not call super; attach is the route to the Fragment
     * implementation.
     */
    @Override
    public void onAttach(Activity activity) {
        FragmentHelper.attachActivity(this, activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LifecycleHooks.onCreateHook(this, savedInstanceState);
    }

    /**
     * Skipped while the parent fragment is hidden, so a page in a hidden parent adds no menu
     * items.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (!isHiddenFragment()) {
            LifecycleHooks.hookOptionsMenu(this, menu, inflater);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        Option option;
        // A ready-made web view is sought only on a fresh start; after a restore the option is
        // None and the layout is always built anew.
        if (savedInstanceState == null) {
            option = WebManager.MODULE$.getPages(getActivity())
                    .flatMap(new AbstractFunction1<WebMaster, Option<WebView>>() {
                        public final Option<WebView> obtainWebView(WebMaster host) {
                            return host.popWebView(getArgs().id())
                                    .map(new AbstractFunction1<WebView, WebView>() {
                                        public final WebView identity(WebView wv) {
                                            return wv;
                                        }
                                        @Override
                                        public final WebView apply(WebView obj) {
                                            return identity(obj);
                                        }
                                    });
                        }
                        @Override
                        public final Option<WebView> apply(WebMaster obj) {
                            return obtainWebView(obj);
                        }
                    });
        } else {
            option = None$.MODULE$;
        }
        // A web view found this way gets the same setup as one from createWebView.
        class WebViewSetup extends AbstractFunction1 implements Serializable {
            public WebViewSetup() {
                super();
            }
            public final void configure(WebView webView) {
                setupWebView(webView);
            }
            @Override
            public final Object apply(Object obj) {
                configure((WebView) obj);
                return BoxedUnit.UNIT;
            }
        }
        option.foreach(new WebViewSetup());
        // Bound even when empty; a new view is bound when the content view is built.
        bindWebView(option);
        // Holds the three arguments so the layout is built only if getOrElse needs the fallback.
        class ContentViewThunk extends AbstractFunction0<View> implements Serializable {
            public ContentViewThunk(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
                super();
                this.inflater = inflater;
                this.container = container;
                this.savedInstanceState = savedInstanceState;
            }

            @Override
            public final View apply() {
                return createContentView(inflater, container, savedInstanceState);
            }

            private final LayoutInflater inflater;
            private final ViewGroup container;
            private final Bundle savedInstanceState;
        }
        // A found web view becomes the fragment's root view as is; otherwise the thunk runs
        // createContentView. The cast is needed because the raw Option's getOrElse returns Object.
        return (View) option.getOrElse(new ContentViewThunk(inflater, container, savedInstanceState));
    }

    /**
     * Does not call super.onDestroy; destroyFragment is the method that reaches Fragment's
     * implementation.
     */
    @Override
    public void onDestroy() {
        WebViewBridge.destroy(this);
    }

    @Override
    public void onDestroyView() {
        WebViewBridge.destroyView(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A hidden fragment reports false without consulting FragmentActions, leaving the item to
        // other handlers.
        return !isHiddenFragment() && FragmentActions.onMenuItemSelected(this, item);
    }

    @Override
    public void onPause() {
        WebViewBridge.pause(this);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        if (!isHiddenFragment()) {
            FragmentActions.prepareMenu(this, menu);
        }
    }

    @Override
    public void onResume() {
        // Hands off to FragmentActions; resumeFragment is what reaches Fragment.onResume.
        FragmentActions.onFragmentVisible(this);
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        WebViewBridge.saveState(this, state);
    }

    @Override
    public boolean shouldShowMenu(Seq<Object> owners) {
        return LifecycleHooks.checkShowMenu(this, owners);
    }

    @Override
    public TaggedLogger getLogger() {
        // Fast path reads the volatile flag without locking; only the first call or calls go
        // through initSession.
        return sessionReady ? activeSession : initSession();
    }

    @Override
    public void setViewState(Some titles) {
        // The same field is returned by getUrlSource, so both methods share one value; it is null
        // until this is first called.
        pageTitles = titles;
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        FragmentActions.setUserVisible(this, visible);
    }

    @Override
    public Some<String> getUrlSource() {
        return pageTitles;
    }

    public Context getHostActivity() {
        return getActivity();
    }

    /**
     * Builds a new BrowserWebView keyed by this section's id and runs setupWebView on it; tap
     * returns the configured view itself.
     */
    @Override
    public WebView createWebView() {
        class WebViewSetup extends AbstractFunction1 implements Serializable {
            public WebViewSetup() {
                super();
            }

            @Override
            public final Object apply(Object obj) {
                configure((WebView) obj);
                return BoxedUnit.UNIT;
            }

            public final void configure(WebView webView) {
                setupWebView(webView);
            }
        }

        WebView webView = new BrowserWebView(getActivity(), getArgs().id());
        return Taps.MODULE$.tap(webView, new WebViewSetup());
    }

    // True when the parent fragment exists and is not visible to the user.
    public boolean isHiddenFragment() {
        // A fragment attached straight to an activity has no parent, so Option.apply gives None
        // and exists yields false.
        return Option$.MODULE$.apply(getParentFragment())
                .exists(new AbstractFunction1() {
                    @Override
                    public final Object apply(Object obj) {
                        return BoxesRunTime.boxToBoolean(isHidden((Fragment) obj));
                    }
                    public final boolean isHidden(Fragment fragment) {
                        return !fragment.getUserVisibleHint();
                    }
                });
    }

    /**
     * Gives helpers Fragment's default onCreateView, which this class's onCreateView never calls.
     */
    @Override
    public View superCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void setPageState(PageState state) {
        navigationState = state;
    }

    /**
     * The trailing get assumes the arguments bundle holds a decodable entry, so every caller needs
     * the fragment created with arguments.
     */
    public SectionEntry getArgs() {
        return (SectionEntry) PacketBundles.MODULE$
                .decodeEntries(getArguments())
                .get();
    }
}
