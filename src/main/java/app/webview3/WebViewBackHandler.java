/*
 * Shared behaviour for a WebView that implements BackPressBridge. Back presses step back through
 * the WebView's history, focus changes are logged before they reach the superclass, and every
 * other key goes to the superclass.
 */
package app.webview3;

import android.graphics.Rect;
import android.view.KeyEvent;
import android.webkit.WebView;

import app.logging.TaggedLogger;

import scala.Predef$;
import scala.collection.immutable.StringOps;
import scala.runtime.BoxesRunTime;

public abstract class WebViewBackHandler {
    public static void setUp(BackPressBridge bridge) {
    }

    public static boolean goBackIfPossible(BackPressBridge bridge) {
        // The bridge must itself be a WebView; any other implementation fails this cast with a
        // ClassCastException.
        WebView webView = (WebView) bridge;
        boolean canGoBack = webView.canGoBack();
        if (canGoBack) {
            webView.goBack();
        }
        // Returns whether a step back was taken, so a false result lets the caller handle back
        // itself when the history is empty.
        return canGoBack;
    }

    public static void onFocusChanged(BackPressBridge bridge, boolean focused, int direction, Rect focusedRect) {
        TaggedLogger.forObject(bridge).info(new StringOps(Predef$.MODULE$.augmentString("onFocusChanged: focused=%s, direction=%s")).format(Predef$.MODULE$.wrapRefArray(new Object[]{BoxesRunTime.boxToBoolean(focused), BoxesRunTime.boxToInteger(direction)})));
        bridge.superOnFocusChanged(focused, direction, focusedRect);
    }

    public static boolean onKeyDown(BackPressBridge bridge, int keyCode, KeyEvent event) {
        // Only a back key with the down action goes to onBackPressed; back events with any other
        // action, and all other keys, reach the superclass.
        return (event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK) ? bridge.onBackPressed() : bridge.superOnKeyDown(keyCode, event);
    }
}
