package app.state;

import android.os.Message;

import java.lang.ref.WeakReference;

import p5.w_2;

import y4.g0_2;

public final class WeakHandlerFactory {

    public static WeakHandlerFactory MODULE$;

    static {
        new WeakHandlerFactory();
    }

    /**
     * The caller must keep function1 strongly reachable or messages stop being delivered.
     */
    public WeakHandler createWeakHandler(g0_2<Message, w_2> function1) {
        return new WeakHandler(new WeakReference(function1));
    }

    private WeakHandlerFactory() {
        MODULE$ = this;
    }
}
