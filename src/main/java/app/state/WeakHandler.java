/*
 * Handler that forwards each message to a listener function it holds only weakly. Messages that
 * arrive after the listener is collected are dropped.
 */
package app.state;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

import scala.Option$;
import scala.Function1;

public class WeakHandler extends Handler {
    private final WeakReference<Function1<Message, BoxedUnit>> reference;

    /**
     * The implicit no-argument Handler constructor binds to the calling thread's Looper and throws
     * if that thread has none.
     */
    public WeakHandler(WeakReference<Function1<Message, BoxedUnit>> reference) {
        this.reference = reference;
    }

    @Override
    public void handleMessage(final Message msg) {
        Option$.MODULE$.apply(reference.get()).foreach(new AbstractFunction1<Function1<Message, BoxedUnit>, BoxedUnit>() {
            @Override
            public final BoxedUnit apply(Function1<Message, BoxedUnit> listener) {
                listener.apply(msg);
                return BoxedUnit.UNIT;
            }
        });
    }
}
