/*
 * Routes WebView navigation, page, error and HTTP-auth callbacks into shared helper objects. Each
 * helper receives this client, so it can read and write the client's fields through the accessor
 * methods. Methods with a 2 or 3 suffix call the WebViewClient base behaviour directly, which lets
 * the helpers reach the default handling after running their own logic. The constructor connects
 * every helper to this instance, and SSL errors open a dialog built from the error and its
 * handler.
 */
package app.webview2;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Handler;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import app.dialog.DialogManager;
import app.obbezo.ObbeZoDialog;
import app.state.UiHandlerSupport;
import app.webview3.AuthStateHelper;
import app.webview3.DialogHost;
import app.webview3.HttpAuthHelper;
import app.webview3.PageEventHelper;
import app.webview3.PageEventListener;

import scala.Option;
import scala.Tuple2;

public class ContentWebViewClient extends WebViewClient implements PageEventListener, DownloadHandler.UrlOverrideListener, ChromiumWebViewClient, DialogHost {
    /**
     * Holds whatever the helpers store through addTask; getConditionalTasks returns the same
     * Option.
     */
    private Option<ConditionalTask> errorHandlerSource;
    private final Fragment fragment;
    private Option<Tuple2<String, Object>> scriptEvents;
    private Option<Handler> uiHandler;
    /**
     * Written by setBasicAuthMode and read back by getDialogId, so those two methods share one
     * integer.
     */
    private int progress;

    @Override
    public void setBasicAuthMode(int i) {
        this.progress = i;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return WebViewClientMixin.shouldOverrideUrlLoading2(this, view, url);
    }

    public ContentWebViewClient(Fragment fragment) {
        // Assigned before the helper init calls, so any helper that reads fragment() during setup
        // already sees the fragment.
        this.fragment = fragment;
        PageEventHelper.initListener(this);
        WebViewClientMixin.initClient(this);
        UiHandlerSupport.init(this);
        WorkaroundHelper.clearTasks(this);
        HttpAuthHelper.initAuth(this);
        AuthStateHelper.requestBasicAuth(this);
    }

    @Override
    public Fragment fragment() {
        return this.fragment;
    }

    @Override
    public void addTask(Option<ConditionalTask> option) {
        this.errorHandlerSource = option;
    }

    @Override
    public DialogManager getEventSource() {
        return HttpAuthHelper.collectEvents(this);
    }

    @Override
    public Option<Tuple2<String, Object>> getPendingTasks() {
        return this.scriptEvents;
    }

    @Override
    public void setPendingTasks(Option<Tuple2<String, Object>> option) {
        this.scriptEvents = option;
    }

    @Override
    public Option<ConditionalTask> getConditionalTasks() {
        return this.errorHandlerSource;
    }

    @Override
    public Option<Handler> getUiHandler() {
        return this.uiHandler;
    }

    @Override
    public void setUiHandler(Option option) {
        this.uiHandler = option;
    }

    @Override
    public Option<Activity> getActivities() {
        return HttpAuthHelper.bindActivity(this);
    }

    @Override
    public Activity getActivity() {
        return AuthStateHelper.activityOf(this);
    }

    @Override
    public int getDialogId() {
        return this.progress;
    }

    @Override
    public boolean isDetached() {
        return AuthStateHelper.isActivityMissing(this);
    }

    @Override
    public boolean isReady() {
        return AuthStateHelper.hasResumedMatch(this);
    }

    @Override
    public boolean shouldOverride(WebView view, String url) {
        // Exposes the base WebViewClient decision and bypasses the mixin that
        // shouldOverrideUrlLoading calls.
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted2(WebView view, String str, Bitmap bitmap) {
        super.onPageStarted(view, str, bitmap);
    }

    @Override
    public void onPageFinished2(WebView view, String str) {
        PageEventHelper.pageFinished(this, view, str);
    }

    @Override
    public void onPageFinished3(WebView view, String str) {
        super.onPageFinished(view, str);
    }

    @Override
    public void onPageFinished(WebView view, String str) {
        // Unlike onPageStarted, which goes to PageEventHelper, a finished page enters through
        // WorkaroundHelper. From there onPageFinished2 forwards to PageEventHelper and
        // onPageFinished3 to the base class.
        WorkaroundHelper.handlePageFinished(this, view, str);
    }

    @Override
    public void onPageStarted(WebView view, String str, Bitmap bitmap) {
        PageEventHelper.pageStarted(this, view, str, bitmap);
    }

    @Override
    public void onReceivedError2(WebView view, int i, String str, String str2) {
        super.onReceivedError(view, i, str, str2);
    }

    @Override
    public void onReceivedError(WebView view, int i, String str, String str2) {
        // Follows the same split as page-finished events: WorkaroundHelper gets the error first,
        // and onReceivedError2 is the path to the base implementation.
        WorkaroundHelper.handleReceivedError(this, view, i, str, str2);
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler httpAuthHandler, String str, String str2) {
        HttpAuthHelper.handleHttpAuthRequest(this, view, httpAuthHandler, str, str2);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError sslError) {
        // The user decides in the dialog whether to proceed or cancel
        new ObbeZoDialog(handler, sslError).createDialog(view.getContext()).show();
    }
}
