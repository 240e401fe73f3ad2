/*
 * Carries out the lifecycle of a fragment whose view is one WebView, on behalf of a ViewHostBase
 * host. bind gives the host an empty PageState, createView makes the WebView and stores it there,
 * and prepareView, pause and saveState act on it while it is bound. destroyView destroys it and
 * empties the slot again. Besides createView, each lifecycle step also calls the host's matching
 * super-delegating method, so the fragment's own lifecycle still runs.
 */
package app.webcontent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import host.ViewHostBase;

import java.io.Serializable;

import scala.None$;
import scala.Option;
import scala.Some;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

/**
 * Static bodies of ViewHostBase: the host's WebView lives in its PageState, resumes and pauses
 * with the fragment and keeps its history in the saved state under the host's key.
 */
public abstract class WebViewBridge {
    /**
     * Must run before the other methods, because the WebView is reached through this PageState. A
     * new PageState holds None, so getWebView gives null until createView binds a view.
     */
    public static void bind(ViewHostBase host) {
        host.setPageState(new PageState());
    }

    public static void bindWebView(ViewHostBase host, Option<WebView> webView) {
        host.getPageState().setWebView(webView);
    }

    public static Option<WebView> getWebViewSource(ViewHostBase host) {
        return host.getPageState().getWebView();
    }

    /**
     * Goes through host.getWebViewSource rather than the PageState directly, so a host's own
     * source is honoured. Null means no WebView is bound.
     */
    public static WebView getWebView(ViewHostBase host) {
        Option<WebView> view = host.getWebViewSource();
        return view.isDefined() ? view.get() : null;
    }

    /**
     * The URL and title are read from the WebView at call time. The result is empty before
     * createView and after destroyView.
     */
    public static Option<PageEvent> getPageEvents(ViewHostBase host) {
        WebView view = getWebView(host);
        return view == null ? (Option<PageEvent>) (Option) None$.MODULE$ : new Some<PageEvent>(new PageEvent(view.getUrl(), view.getTitle()));
    }

    /**
     * A saved state brings back the WebView's history instead of a fresh page.
     */
    public static View createView(ViewHostBase host, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView view = host.createWebView();
        if (savedInstanceState != null) {
            // getUrlSource returns a Some, so get cannot fail here. The key has to match the one
            // saveState writes, and a missing entry leaves the WebView on a fresh page.
            Bundle state = savedInstanceState.getBundle(host.getUrlSource().get());
            if (state != null) {
                view.restoreState(state);
            }
        }
        // Bound before returning so that later resume, pause and save calls reach this WebView.
        host.bindWebView(new Some<WebView>(view));
        return view;
    }

    public static void prepareView(ViewHostBase host) {
        // The fragment resumes first and then the WebView; pause runs the reverse order.
        host.resumeFragment();
        host.getWebViewSource().foreach(new Resume());
    }

    public static void pause(ViewHostBase host) {
        host.getWebViewSource().foreach(new Pause());
        host.pauseFragment();
    }

    public static void saveState(ViewHostBase host, Bundle outState) {
        // With no bound WebView, for example after destroyView, nothing is written under the key,
        // but the host still saves its own state.
        WebView view = getWebView(host);
        if (view != null) {
            Bundle state = new Bundle();
            view.saveState(state);
            outState.putBundle(host.getUrlSource().get(), state);
        }
        host.saveState(outState);
    }

    public static void destroyView(ViewHostBase host) {
        host.destroyView();
        // Destroyed and then set to None, so a later pause or save skips it instead of touching a
        // destroyed WebView.
        host.getWebViewSource().foreach(new Destroy());
        host.bindWebView((Option<WebView>) (Option) None$.MODULE$);
    }

    public static void destroy(ViewHostBase host) {
        host.destroyFragment();
    }

    /**
     * These are function objects for Option.foreach, so they run only when a WebView is bound and
     * return Unit.
     */
    public static final class Resume extends AbstractFunction1<WebView, BoxedUnit> implements Serializable {
        @Override
        public final BoxedUnit apply(WebView view) {
            view.onResume();
            return BoxedUnit.UNIT;
        }
    }

    public static final class Pause extends AbstractFunction1<WebView, BoxedUnit> implements Serializable {
        @Override
        public final BoxedUnit apply(WebView view) {
            view.onPause();
            return BoxedUnit.UNIT;
        }
    }

    public static final class Destroy extends AbstractFunction1<WebView, BoxedUnit> implements Serializable {
        @Override
        public final BoxedUnit apply(WebView view) {
            view.destroy();
            return BoxedUnit.UNIT;
        }
    }
}
