/*
 * Callbacks a view exposes so shared handlers can reach its superclass focus and key handling and
 * its own back-press logic.
 */
package app.webview3;

import android.graphics.Rect;
import android.view.KeyEvent;

public interface BackPressBridge {
    void superOnFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect);

    boolean superOnKeyDown(int keyCode, KeyEvent keyEvent);

    boolean onBackPressed();
}
