/*
 * Frame layout that reports its own window attach and detach to WindowAttachListeners: it notifies
 * them after the framework has attached it and before the framework detaches it.
 */
package jp.co.ixnerex.toaster.video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;

public class PanelFrameLayout extends FrameLayout {

    /**
     * コンストラクタです。
     */
    public PanelFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Listeners are notified in insertion order.
     */
    private ArrayList<WindowAttachListener> listeners = new ArrayList<>();

    private void dispatchAttachState(boolean detach) {
        for (WindowAttachListener listener : listeners) {
            if (detach) {
                listener.onViewDetachedFromWindow(this);
            } else {
                listener.onViewAttachedToWindow(this);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        dispatchAttachState(false);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Listeners run before super.onDetachedFromWindow, so they still see the view attached.
        dispatchAttachState(true);
        super.onDetachedFromWindow();
    }
}
