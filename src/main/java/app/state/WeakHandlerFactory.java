/*
 * Singleton that wraps a message listener in a WeakReference and builds a WeakHandler around it.
 * The caller must keep its own strong reference to the listener, or delivery may stop.
 */
package app.state;

import android.os.Message;

import java.lang.ref.WeakReference;

import scala.runtime.BoxedUnit;

import scala.Function1;

public final class WeakHandlerFactory {

    public static WeakHandlerFactory MODULE$;

    static {
        new WeakHandlerFactory();
    }

    public WeakHandler createWeakHandler(Function1<Message, BoxedUnit> function1) {
        return new WeakHandler(new WeakReference(function1));
    }

    private WeakHandlerFactory() {
        MODULE$ = this;
    }
}
