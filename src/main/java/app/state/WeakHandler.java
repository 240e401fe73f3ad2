package app.state;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

import p5.l_2;
import p5.w_2;

import y4.b1_2;
import y4.g0_2;

/**
 * Holds its listener weakly; messages arriving after the listener is collected are dropped
 * silently.
 */
public class WeakHandler extends Handler {
    private final WeakReference<g0_2<Message, w_2>> reference;

    public WeakHandler(WeakReference<g0_2<Message, w_2>> reference) {
        this.reference = reference;
    }

    @Override
    public void handleMessage(final Message msg) {
        b1_2.MODULE$.a(reference.get()).foreach(new l_2<g0_2<Message, w_2>, w_2>() {
            @Override
            public final w_2 apply(g0_2<Message, w_2> listener) {
                listener.apply(msg);
                return w_2.b;
            }
        });
    }
}
