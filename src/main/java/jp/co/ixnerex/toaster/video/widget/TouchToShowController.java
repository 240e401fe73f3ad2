/*
 * Touch listener that shows the given media controller on every touch event.
 */
package jp.co.ixnerex.toaster.video.widget;

import android.view.MotionEvent;
import android.view.View;
import android.widget.MediaController;

public class TouchToShowController {
    private final MediaController controller;

    public final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            show();
            // Returning true consumes every event, so the touched view does no further touch
            // handling of its own.
            return true;
        }
    };

    /**
     * タッチでコントローラーを表示させるためのコンストラクター
     */
    public TouchToShowController(MediaController controller) {
        this.controller = controller;
    }

    /**
     * コントローラーを表示します。
     */
    public void show() {
        // With a null controller, show and therefore the listener do nothing.
        if (controller != null) {
            controller.show();
        }
    }
}
