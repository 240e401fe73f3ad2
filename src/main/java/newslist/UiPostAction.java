/*
 * Function applied to the fragment's UI handler that posts a RefreshRunnable, wrapped by
 * RunnableFactory into something the handler can run. It keeps the listener so that the runnable
 * can find the fragment.
 */
package newslist;

import android.os.Handler;

import java.io.Serializable;

import lookup.RunnableFactory;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class UiPostAction extends AbstractFunction1 implements Serializable {

    public static final long serialVersionUID = 0L;

    private final PreferenceChangeListener listener;

    public UiPostAction(PreferenceChangeListener prefListener) {
        super();
        listener = prefListener;
    }

    @Override
    public final Object apply(Object o) {
        // Casts the argument and boxes the post result for Function1 callers.
        return BoxesRunTime.boxToBoolean(apply((Handler) o));
    }

    public final boolean apply(Handler handler) {
        // Handler.post returns false when the message cannot be queued, for example once the
        // handler's looper is quitting; the result is passed back unchanged.
        return handler.post(RunnableFactory.MODULE$.create(
                new RefreshRunnable(this)));
    }

    public PreferenceChangeListener getListener() {
        return listener;
    }
}
