package host;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import app.webcontent.PageEvent;
import app.webcontent.PageState;

import scala.Option;
import scala.Some;

/**
 * A fragment whose view is one WebView. WebViewBridge does the lifecycle work and calls back
 * through the super-delegating methods (resumeFragment, pauseFragment, saveState, destroyView,
 * destroyFragment).
 */
public interface ViewHostBase {
    PageState getPageState();

    void setPageState(PageState pageState);

    /**
     * WebViewBridge binds a view on view creation and binds None on destroyView.
     */
    void bindWebView(Option<WebView> webView);

    Option<WebView> getWebViewSource();

    void setWebViewSource(Option webView);

    /**
     * Null when no WebView is bound.
     */
    WebView getWebView();

    Option<PageEvent> getPageEvents();

    /**
     * Makes the fragment's WebView; called once per view creation.
     */
    WebView createWebView();

    /**
     * The key under which the WebView's state is saved.
     */
    Some<String> getUrlSource();

    View superCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * Each of these calls the fragment's superclass method. WebViewBridge decides their order
     * against the WebView's own calls.
     */
    void resumeFragment();

    void pauseFragment();

    void saveState(Bundle outState);

    void destroyView();

    void destroyFragment();
}
