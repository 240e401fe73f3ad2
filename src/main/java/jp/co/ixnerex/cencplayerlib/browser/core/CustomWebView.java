/*
 * Tracks whether the web view's vertical scrolling has reached a limit, so a parent can decide
 * when a pull gesture belongs to it rather than to the page; a finger going down clears the flag
 * and a clamped vertical over-scroll sets it again.
 */
package jp.co.ixnerex.cencplayerlib.browser.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class CustomWebView extends WebView {

    // Set when a vertical over-scroll was clamped, cleared when a new touch begins.
    public boolean atScrollEdge = true;

    public CustomWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        if (clampedY) {
            atScrollEdge = true;
        }
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            atScrollEdge = false;
        }
        return super.onTouchEvent(event);

    }
}
