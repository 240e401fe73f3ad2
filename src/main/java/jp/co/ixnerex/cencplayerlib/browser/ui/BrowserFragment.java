/*
 * Retained fragment that shows the URL given as the "load_uri" argument in a CustomWebView, with a
 * progress bar during loads and pull-to-refresh. onCreate reads the argument; onCreateView
 * configures the web view and either restores saved state or loads the URL; onViewCreated wires
 * the swipe layout to the shared webView field. onStart and onStop resume and pause the web view,
 * and onDestroy destroys it and nulls the field, which the swipe check reads as "child can scroll
 * up" so no refresh starts.
 */
package jp.co.ixnerex.cencplayerlib.browser.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.device.UiModes;

import app.identity.InstallationId;

import app.identity.UserAgentBuilder;

import resources.Layouts;
import resources.Strings;
import resources.ViewIds;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.ixnerex.cencplayerlib.browser.core.CustomWebView;

public class BrowserFragment extends Fragment {

    protected CustomWebView webView;
    protected String url;
    private boolean launchExternalIntents = true;

    /**
     * Builds a one-entry map whose platform value is AndroidTV on a television UI mode and Android
     * otherwise; it is handed only to the user-agent builder in setupWebView.
     */
    private Map<String, String> buildHeaders() {
        Map<String, String> extranedHeaders = new HashMap();
        String platform = UiModes.isTelevision(getContext()) ? "AndroidTV" : "Android";
        extranedHeaders.put("platform", platform);
        return extranedHeaders;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView(View view) {

        // A null view leaves the fragment unconfigured, but a view of another WebView class makes
        // the cast throw.
        webView = (CustomWebView) view.findViewById(ViewIds.webView);
        final ProgressBar progressBar = view.findViewById(ViewIds.progressBar);

        if (webView != null) {
            webView.setWebViewClient(new WebViewClient() {
                // Shows the bundled error page when the http_error.html asset exists.
                private boolean showErrorPage(WebView view) {
                    boolean isLoaded = false;
                    try {
                        // Lists the root of the assets folder; an IOException leaves isLoaded
                        // false, so callers fall back to the default handling.
                        List<String> assets = Arrays.asList(getResources().getAssets().list(""));
                        if (assets.contains("http_error.html")) {
                            view.stopLoading();
                            view.loadUrl(getString(Strings.httpErrorUrl));
                            isLoaded = true;
                        }
                    } catch (IOException e) { }
                    return isLoaded;
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning true stops the WebView from loading the URL itself, so http and
                    // https links return false and load in place.
                    boolean called = false;
                    if(launchExternalIntents) {
                        // Non-http links are handed to the app's BuiltinLauncher.
                        if (!url.startsWith("http")) {
                            String packageName = getContext().getPackageName();
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            intent.setClassName(packageName, "jp.co.ixnerex.cencplayerlib.BuiltinLauncher");
                            startActivity(intent);
                            called = true;
                        }
                    } else {
                        // With external intents off, every navigation is replaced by the bundled
                        // error page when it exists and is otherwise left to the WebView.
                        called = showErrorPage(view);
                    }
                    return called;
                }
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // Visible from each page start until onPageFinished hides it, including loads
                    // of the error page.
                    progressBar.setVisibility(View.VISIBLE);
                }
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    progressBar.setVisibility(View.GONE);
                }
                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    // Falls back to the default handling for subresource errors, or when no bundled
                    // error page could be loaded.
                    if(!request.isForMainFrame() || !showErrorPage(view)) {
                        super.onReceivedError(view, request, error);
                    }
                }
            });

            webView.setWebChromeClient(new WebChromeClient());
            final WebSettings settings = webView.getSettings();
            // getActivity() must be non-null here, which holds when called from onCreateView; the
            // WebView's default user agent is extended with the installation id and platform map.
            String installationId = InstallationId.createDefault(getActivity().getApplication()).getOrCreateId();
            String userAgent = new UserAgentBuilder(getActivity().getApplication(), installationId).buildUserAgent(settings.getUserAgentString(), null, buildHeaders());
            settings.setUserAgentString(userAgent);
            settings.setJavaScriptEnabled(true);
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            // Tests the FLAG_DEBUGGABLE bit, so web content debugging, an app-wide WebView
            // setting, is on only in debuggable builds.
            boolean debuggable = (getActivity().getApplication().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            webView.setWebContentsDebuggingEnabled(debuggable);
        }

    }
    
    /**
     * Requires a live web view, that is, after onCreateView and before onDestroy.
     */
    public void reloadPage() {
        webView.reload();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance keeps url across configuration changes, since onCreate does not
        // run again for it.
        setRetainInstance(true);
        if (getArguments() != null) {
            url = getArguments().getString("load_uri");
            Log.d("Browser:ARGS", String.valueOf(url));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(Layouts.browser, container, false);
        setupWebView(layout);

        // Saved state wins over the argument, so the URL is loaded fresh only when there is
        // nothing to restore.
        if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        }
        else if (url != null) {
            Log.d("Browser:onCreate", url);
            webView.loadUrl(url);
        }

        return layout;
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.destroy();
            // Nulling the field lets the scroll-up callback and the null check above see that the
            // view is gone.
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the back/forward history in the same bundle that onCreateView later passes to
        // restoreState.
        webView.saveState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Ties the web view's activity to fragment visibility: onStart resumes it and onStop
        // pauses it.
        webView.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        webView.onPause();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        final SwipeRefreshLayout swipeRefreshLayout = view.findViewById(ViewIds.swipeRefresh);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh(swipeRefreshLayout);
            }
        });
        // Pull-to-refresh is only allowed while the web view sits at a scroll edge.
        swipeRefreshLayout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(SwipeRefreshLayout parent, View child) {
                final CustomWebView chkWebView = webView;
                // A null view returns true, so the layout never refreshes; otherwise atScrollEdge
                // true gives false and a pull starts a refresh.
                return chkWebView == null ? true : !chkWebView.atScrollEdge;
            }
        });
    }

    /**
     * The view must be the SwipeRefreshLayout, and null does nothing; the spinner is cleared right
     * after the reload starts, leaving the progress bar to show loading.
     */
    public void refresh(View view) {
        if (view != null) {
            reloadPage();
            ((SwipeRefreshLayout)view).setRefreshing(false);
        }
    }

}
