/*
 * WebView subclass that turns on zoom, back-key handling, JavaScript, DOM storage and app cache,
 * and rewrites its user agent when it is built. Its touch, key, focus and back-press overrides
 * forward to ZoomWebViewHelper and WebViewBackHandler. The superOn* methods expose the plain
 * WebView handlers without those overrides. goBack and goForward go through
 * WebViewNavigationMixin, which reaches the base navigation through the long-named super$ methods.
 * The two zoom flags are plain state exposed through the ZoomHost getters and setters.
 */
package app.webview2;

import android.content.Context;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.fragment.Creator;
import app.logging.TaggedLogger;
import app.storage3.ToastMessenger;
import app.webview3.BackPressBridge;
import app.webview3.WebViewBackHandler;
import app.webview3.ZoomHost;
import app.webview3.ZoomWebViewHelper;
import scala.Option;

/**
 * WebView implementation with zoom support, back navigation handling,
 * HTML5 capabilities, and initialization mixins.
 */
public class BrowserWebView extends WebView implements ZoomHost, BackPressBridge, Creator, WebViewMixin {
   private final Context context;
   private final int webViewCreatorId;
   private boolean buttonsZoomEnabled;
   private boolean multiTouchZoomEnabled;

   /**
    * Order matters: zoom and back handling are set up before init() applies the settings.
    * creatorId is only stored here and read back by creatorId().
    */
   public BrowserWebView(Context context, int creatorId) {
      super(context);
      this.context = context;
      this.webViewCreatorId = creatorId;
      ZoomWebViewHelper.enableZoom(this);
      WebViewBackHandler.setUp(this);
      WebViewNavigationMixin.initMixin(this);
      init();
   }

   private TaggedLogger logger() {
      return TaggedLogger.forObject(this);
   }

   /**
    * Forces WebDebugConfig's one-time setup without creating a view; init() makes the same call
    * for each instance.
    */
   public static void kickoffStaticInit() {
      WebDebugConfig.MODULE$.ensureInitialized();
   }

   public int creatorId() {
      return webViewCreatorId;
   }

   /**
    * Supplies the default creator id, taken from WebDebugConfig.status(), for callers that omit
    * it.
    */
   public static int $lessinit$greater$default$2() {
      return WebDebugConfig.MODULE$.status();
   }

   public void enableHtml5(WebSettings webSettings) {
      // App cache files go under the app's cache directory, and the path is set before the cache
      // is enabled.
      webSettings.setAppCachePath(context.getCacheDir().getAbsolutePath());
      webSettings.setAppCacheEnabled(true);
      webSettings.setDomStorageEnabled(true);
   }

   /**
    * One flag drives both settings, so window.open support and windows opened by JavaScript are
    * always on or off together.
    */
   public void enableMultipleWindows(boolean enable) {
      WebSettings settings = getSettings();
      settings.setSupportMultipleWindows(enable);
      settings.setJavaScriptCanOpenWindowsAutomatically(enable);
   }

   /**
    * The offset is relative to the current entry: -1 is the previous page and 1 the next. The
    * result is empty when the index falls outside the list.
    */
   public Option<WebHistoryItem> getWebHistoryItem(int offset) {
      return WebViewNavigationMixin.getHistoryAt(this, offset);
   }

   public void goBack() {
      WebViewNavigationMixin.goBack(this);
   }

   public void goForward() {
      WebViewNavigationMixin.goForward(this);
   }

   public void init() {
      WebDebugConfig.MODULE$.ensureInitialized();
      // 0 is View.SCROLLBARS_INSIDE_OVERLAY.
      setScrollBarStyle(0);
      initSettings(getSettings());
      enableHtml5(getSettings());
   }

   /**
    * The user agent the platform reports is passed through ToastMessenger.toast, logged and
    * written back, so later loads use the returned string.
    */
   public void initSettings(WebSettings settings) {
      settings.setJavaScriptEnabled(true);
      ToastMessenger defaultSettings = new ToastMessenger(context);
      String userAgent = defaultSettings.toast(settings.getUserAgentString());
      logger().debug((new scala.collection.mutable.StringBuilder()).append("UserAgentString: ").append(userAgent).toString());
      settings.setUserAgentString(userAgent);
   }

   /**
    * Reaches WebView.goBack directly, skipping this class's override, so that
    * WebViewNavigationMixin.goBack can end in the base navigation without calling itself again.
    */
   public void jp$co$ixnerex$toaster$browser$ChromiumWorkaround$WebViewMixin$$super$goBack() {
      super.goBack();
   }

   public void jp$co$ixnerex$toaster$browser$ChromiumWorkaround$WebViewMixin$$super$goForward() {
      super.goForward();
   }

   /**
    * These three call the WebView handlers directly, bypassing the overrides below that route to
    * the helpers.
    */
   public void superOnFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
      super.onFocusChanged(focused, direction, previouslyFocusedRect);
   }

   public boolean superOnKeyDown(int keyCode, KeyEvent event) {
      return super.onKeyDown(keyCode, event);
   }

   public boolean superOnTouchEvent(MotionEvent event) {
      return super.onTouchEvent(event);
   }

   public boolean mButtonsZoom() {
      return buttonsZoomEnabled;
   }

   public void setButtonsZoom(boolean value) {
      buttonsZoomEnabled = value;
   }

   public boolean mMultiTouchZoom() {
      return multiTouchZoomEnabled;
   }

   public void setMultiTouchZoom(boolean value) {
      multiTouchZoomEnabled = value;
   }

   public boolean onBackPressed() {
      return WebViewBackHandler.goBackIfPossible(this);
   }

   public void onFocusChanged(boolean hasFocus, int direction, Rect previouslyFocusedRect) {
      WebViewBackHandler.onFocusChanged(this, hasFocus, direction, previouslyFocusedRect);
   }

   public boolean onKeyDown(int keyCode, KeyEvent event) {
      return WebViewBackHandler.onKeyDown(this, keyCode, event);
   }

   /**
    * Every touch event goes to ZoomWebViewHelper first; the base handler is reachable only through
    * superOnTouchEvent.
    */
   public boolean onTouchEvent(MotionEvent event) {
      return ZoomWebViewHelper.onTouchEvent(this, event);
   }

   public void setZooming(boolean enabled) {
      ZoomWebViewHelper.setZoomControls(this, enabled);
   }
}
