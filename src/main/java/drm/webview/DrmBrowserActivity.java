package drm.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.concurrent.Callable;

import app.logging.TaggedLogger;
import app.webview.WebViewStateUtils;
import app.webview.ZoomAwareWebView;

import drm.rights.AcquireStatus;
import drm.rights.AcquiringSession;
import drm.rights.ContentRightsIntent;

import errors.AcquireRightsException;

import identity.IdStore;
import identity.UserAgentBuilder;

/**
 * Shows the pages of a DRM rights issuer in a WebView and acquires rights
 * through them.
 *
 * @see WebView
 * @see WebViewClient
 */
public class DrmBrowserActivity extends Activity {
    /**
     * We'll use this identifier for our dialog that wraps the "Acquiring Rights"
     * message and has a indefinite progress bar.
     */
    private static final int ACQUIRING_RIGHTS_DIALOG = 4321201;
    /**
     * We'll use this identifier for our dialog shown while a web page is
     * loading, with a indefinite progress bar.
     */
    private static final int ACQUIRING_WEB_PAGE_DIALOG = 4321202;

    /**
     * Rights handler bound to this activity; it loads pages in its WebView and finishes the
     * activity once acquisition ends.
     */
    protected class ActivityRightsHandler extends RightsSessionHandler {

        /* package */ protected ActivityRightsHandler() {
            super(DrmBrowserActivity.this.getApplicationContext());
        }

        @Override
        protected boolean loadUrl(String url) {
            // After onDestroy the WebView has been torn down, so the URL is reported as not
            // handled.
            if (DrmBrowserActivity.this.destroyed) {
                return false;
            }
            DrmBrowserActivity.this.logger.info("mWebView.loadUrl: " + url);

            DrmBrowserActivity.this.webView.loadUrl(url);
            return true;
        }

        /**
         * Rights acquisition has finished: set the given outcome as result and
         * finish this activity.
         *
         * @param outcome the outcome of the rights acquisition.
         */
        @Override
        public void endInteraction2(AcquireStatus outcome) {
            DrmBrowserActivity.this.logger.info("endInteraction() code: " + outcome);

            // The destroyed check comes first, so setResult and finish never run twice on a dead
            // activity.
            if (DrmBrowserActivity.this.destroyed) {
                // can't work with dead activity.
                return;
            }
            removeDialogOnUiThread(ACQUIRING_RIGHTS_DIALOG);
            // The activity result is the outcome's integer code, for the caller that started this
            // activity.
            setResult(outcome.toInt());

            DrmBrowserActivity.this.finish();
        }

        /**
         * Fires an asynchronous rights request; its result is delivered back to
         * this activity.
         *
         * @param url        URL of the request.
         * @param nextResult {@code true} if this is a follow-up request, whose
         *                   result goes to {@link #onNextResult}; otherwise it
         *                   goes to {@link #onFirstResult}.
         */
        @Override
        public void fireRightsRequest2(String url, boolean nextResult) {
            // copy reference to allow usage inside lambda parameters.
            final AcquiringSession session = this.rightsClient;
            // The task keeps only a weak reference to this activity, so a result that arrives
            // after it is gone is dropped.
            ActivityTask<DrmBrowserActivity, AcquiringSession.Response> task = null;
            Callable<AcquiringSession.Response> result = null;

            if (nextResult) {
                task = new ActivityTask<>(DrmBrowserActivity.this, DrmBrowserActivity::onNextResult);
                result = () -> acquireFirstRight(session, url);
            } else {
                task = new ActivityTask<>(DrmBrowserActivity.this, DrmBrowserActivity::onFirstResult);
                result = () -> acquireNextRight(session, url);
            }
            // The request runs on its own background thread; its result comes back on the UI
            // thread through the chosen callback.
            task.executeInBackground(result);
        }

        private static AcquiringSession.Response acquireFirstRight(AcquiringSession client, String url) throws AcquireRightsException {
            return client.acquireByContentId(url);
        }

        private static AcquiringSession.Response acquireNextRight(AcquiringSession client, String url) throws AcquireRightsException {
            return client.acquireByUrl(url);
        }
    }


    /**
     * Listens for downloads; a rights object download starts a follow-up rights request instead of
     * a file download.
     */
    protected class DownloadHandler implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String ua,
                                    String contentDisposition, String mimetype,
                                    long contentLength) {
            DrmBrowserActivity.this.logger.debug("onDownloadStart: mimetype=" + mimetype);
            if (DrmBrowserActivity.this.destroyed) {
                DrmBrowserActivity.this.logger.debug("onDownloadStart: activity was destroyed, just ignoring.");
                return;
            }

            if (AcquiringSession.isRightsMimeType(mimetype)) {
                // A rights download normally is intercepted earlier as a license URL, so reaching
                // this point is logged as a warning.
                DrmBrowserActivity.this.logger.warning("calling fireRightsRequest() from onDownloadStart(). Did you omit calling fireNextRequestIfLicenseUrl()?");

                RightsSessionHandler handler = getRightsHandler();
                handler.fireRightsRequest2(url, true);
            } else {
                // A download that is not rights data ends the wait, so the rights progress dialog
                // is removed.
                removeDialogOnUiThread(ACQUIRING_RIGHTS_DIALOG);
            }
        } // onDownloadStart()
    }

    private WebView webView;

    /**
     * Bundle key under which the WebView state is saved and restored.
     */
    private final String webViewStateKey = "webViewState";

    private RightsSessionHandler rightsHandler;

    /**
     * Set in onDestroy; callbacks from background work and the WebView check it before they touch
     * the UI.
     */
    private boolean destroyed = false;

    private final TaggedLogger logger = TaggedLogger.forObject(this);

    private void finishWithEscaping(DialogInterface dialog) {
        // Leaving the web page dialog reports the escaping outcome to the caller.
        setResult(AcquireStatus.ESCAPING.toInt());
        finish();
    }

    private void removeDialogSafe(int id) {
        logger.debug("removeDialog id=" + id);
        removeDialog(id);
    }

    private void showDialogSafe(int id) {
        if (this.destroyed) {
            return;
        }
        logger.debug("showDialog id=" + id);
        showDialog(id);
    }

    /**
     * The destroyed check runs on the calling thread before posting, so nothing new is queued
     * after onDestroy.
     */
    private void removeDialogOnUiThread(int id) {
        if (this.destroyed) {
            return;
        }
        runOnUiThread(() -> removeDialogSafe(id));
    }

    private void showDialogOnUiThread(int id) {
        if (this.destroyed) {
            return;
        }
        runOnUiThread(() -> showDialogSafe(id));
    }

    /**
     * Maps a dialog id to the name of its string resource; any other id gives null.
     */
    private static String messageForDialog(int id) {
        String resName = null;
        switch (id) {
            case ACQUIRING_RIGHTS_DIALOG:
                resName = "wsdrm_browser_acquiring_rights";
                break;
            case ACQUIRING_WEB_PAGE_DIALOG:
                resName = "wsdrm_browser_acquiring_web_page";
                break;
        }
        return resName;
    }

    /**
     * Receives the result of the first rights request.
     *
     * @param acquireResponse the response, if any.
     * @param error           the exception that occurred during acquisition, if any.
     */
    protected void onFirstResult(AcquiringSession.Response acquireResponse, Exception error) {
        RightsSessionHandler handler = getRightsHandler();
        handler.acceptFirstResult(acquireResponse, error);
    }

    /**
     * Receives the result of a follow-up rights request.
     *
     * @param acquireResponse the response, if any.
     * @param error           the exception that occurred during acquisition, if any.
     */
    protected void onNextResult(AcquiringSession.Response acquireResponse, Exception error) {
        RightsSessionHandler handler = getRightsHandler();
        handler.acceptNextResult(acquireResponse, error);
    }

    /**
     * Builds the user agent from the given one and the id stored for this
     * application.
     *
     * @param prefix the user agent to start from.
     * @return the resulting user agent.
     */
    protected String buildUserAgent(String prefix) {
        IdStore idStore = IdStore.forApplication(this);
        String id = idStore.getOrCreateId();
        UserAgentBuilder ref = new UserAgentBuilder(this, id);

        String uaString = ref.forPrefix(prefix);
        logger.debug("UserAgentString: " + uaString);
        return uaString;
    }

    /**
     * Looks up the message by resource name at run time. A missing name or resource gives an empty
     * message, not an exception.
     */
    protected String getDialogMessage(int id) {
        String msg = "", msgResName, pkg;
        int resId = 0;

        msgResName = messageForDialog(id);
        Resources res = getResources();
        if (msgResName != null) {
            pkg = getPackageName();
            resId = res.getIdentifier(msgResName, "string", pkg);
            if (resId != 0) {
                msg = getString(resId);
            }
        }
        return msg;
    }

    /**
     * The handler is created lazily, once, on first use.
     */
    protected RightsSessionHandler getRightsHandler() {
        if (this.rightsHandler == null) {
            this.rightsHandler = new ActivityRightsHandler();
        }
        return this.rightsHandler;
    }

    @Override
    public void onBackPressed() {
        // Back goes through WebView history first; only on the first page does it leave with the
        // escaping result.
        if (this.webView.canGoBack()) {
            this.webView.goBack();
        } else {
            setResult(AcquireStatus.ESCAPING.toInt());
            finish();
        }
    } // onBackPressed()

    /**
     * Creates the WebView and fires the first rights request for the intent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        logger.debug("onCreate");
        super.onCreate(savedInstanceState);

        // The WebView must exist before the first request, since its result may load a page into
        // it.
        this.webView = createWebView();
        setContentView(this.webView);

        // The rights issuer URL from the starting intent drives the first request.
        ContentRightsIntent request = ContentRightsIntent.fromIntent(getIntent());

        RightsSessionHandler handler = getRightsHandler();
        // The first request runs in the background, and its result goes to onFirstResult.
        handler.fireRightsRequest2(request.rightsIssuer, false);
    } // onCreate()

    /**
     * Creates the progress dialogs; cancelling the web page dialog leaves the
     * activity.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog d;
        switch (id) {
            case ACQUIRING_RIGHTS_DIALOG:
                d = new ProgressDialog(this);

                ((ProgressDialog) d).setMessage(getDialogMessage(id));
                break;
            case ACQUIRING_WEB_PAGE_DIALOG:
                d = new ProgressDialog(this);

                ((ProgressDialog) d).setMessage(getDialogMessage(id));

                // Cancelling the page dialog, for example with back, leaves the activity with the
                // escaping result.
                d.setOnCancelListener((dlg) -> {
                    finishWithEscaping(dlg);
                });
                break;
            default:
                d = super.onCreateDialog(id);
                break;
        }
        return d;
    } // onCreateDialog()

    @Override
    protected void onDestroy() {
        logger.debug("onDestroy");

        // Set before the WebView is destroyed, so late callbacks see the flag and skip work on it.
        this.destroyed = true;

        ZoomAwareWebView.destroyWebView(this.webView);

        super.onDestroy();
    } // onDestroy()

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        logger.debug("onPostCreate");
        super.onPostCreate(savedInstanceState);

        // The rights dialog is shown after creation and stays up until a page starts or
        // acquisition ends.
        showDialogOnUiThread(ACQUIRING_RIGHTS_DIALOG);
    } // onPostCreate()

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the WebView history saved under the same key in onSaveInstanceState.
        WebViewStateUtils.restoreWebViewState(this.webView, savedInstanceState, this.webViewStateKey);
    } // onRestoreInstanceState()

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // WebView state is saved before the superclass so that it goes into the same bundle.
        WebViewStateUtils.saveWebViewState(this.webView, outState, this.webViewStateKey);
        super.onSaveInstanceState(outState);
    } // onSaveInstanceState()

    @SuppressLint("SetJavaScriptEnabled")
    protected void configureSettings(WebSettings settings) {
        settings.setJavaScriptEnabled(true);

        // The custom user agent builds on the WebView's default string and the id stored for this
        // app.
        String prefix = settings.getUserAgentString();
        String userAgent = buildUserAgent(prefix);

        // The user agent is set only when it changes, so the default stays as it is.
        if (!prefix.equals(userAgent)) {
            settings.setUserAgentString(userAgent);
        }
    } // configureSettings()

    /**
     * Creates the WebView of this activity and sets it up.
     */
    protected WebView createWebView() {
        return setupWebView(new ZoomAwareWebView(this));
    }

    protected WebView setupWebView(WebView view) {
        configureSettings(view.getSettings());

        view.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        // Tells our view what to do when a page starts, finishes or fails,
        // and which URLs to intercept.
        view.setWebViewClient(new PageClient());

        // Handles downloads, such as rights objects.
        view.setDownloadListener(new DownloadHandler());

        // Hidden until the first page has finished loading.
        view.setVisibility(View.GONE);

        return view;
    }

    public class PageClient extends WebViewClient {

        protected PageClient() {
            // no-op.
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            logger.verbose("WebViewClient.onPageFinished: " + url);
            // Shows the WebView, which setupWebView hid until a page had loaded.
            DrmBrowserActivity.this.webView.setVisibility(View.VISIBLE);
            DrmBrowserActivity.this.webView.requestFocus();

            if (!DrmBrowserActivity.this.destroyed) {
                removeDialog(ACQUIRING_WEB_PAGE_DIALOG);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            logger.verbose("WebViewClient.onPageStarted: " + url);

            if (!DrmBrowserActivity.this.destroyed) {
                // Once a page starts loading, the rights dialog gives way to the page loading
                // dialog.
                removeDialog(ACQUIRING_RIGHTS_DIALOG);
                showDialog(ACQUIRING_WEB_PAGE_DIALOG);
            }
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            logger.warning("WebViewClient.onReceivedError: " + failingUrl);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            logger.warning("WebViewClient.onReceivedError: " + request.getUrl());
        }

        /**
         * Hands rights URLs over to the rights handler instead of loading them.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Both overloads send the URL through interceptUri, so license URLs are never loaded
            // as pages.
            logger.debug("shouldOverrideUrlLoading: method=" + request.getMethod() + " url=" + request.getUrl().toString());
            RightsSessionHandler handler = getRightsHandler();
            if (handler.interceptUri(request.getUrl())) {
                return true;
            }

            return false;
        }
        // end shouldOverrideUrlLoading()

        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            logger.debug("shouldOverrideUrlLoading: url=" + url);

            RightsSessionHandler handler = getRightsHandler();
            // Returns true only for license URLs, which start a rights request; every other URL
            // loads normally.
            return handler.interceptUri(Uri.parse(url));
        }
    } // PageClient
}
