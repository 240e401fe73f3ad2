/*
 * State of one shown custom video view: the activity it was shown on, held weakly, and a
 * ReleasableAction that tells the WebView the view was hidden. The hide action detaches the
 * activity and then fires the release action, which runs its callback at most once. detachFragment
 * hands out the activity once and leaves an empty reference behind, so isFragmentAlive turns false
 * after hiding or after the activity is collected.
 */
package app.webview3;

import java.io.Serializable;
import java.lang.ref.WeakReference;

import scala.runtime.AbstractFunction0;
import scala.runtime.BoxedUnit;
import scala.Option;
import scala.Option$;
import scala.Function0;

public class VideoSession {
    public final ReleasableAction action;
    private final Function0<BoxedUnit> hideAction;
    /**
     * Detaching replaces this with an empty WeakReference rather than null, so later get() calls
     * return null instead of failing.
     */
    private WeakReference<androidx.fragment.app.FragmentActivity> fragmentRef;

    public VideoSession(ReleasableAction action, WeakReference<androidx.fragment.app.FragmentActivity> weakReference) {
        this.action = action;
        this.fragmentRef = weakReference;
        // Drops the fragment reference, then runs the pending release action.
        final class HideAction extends AbstractFunction0 implements Serializable {
            @Override
            public final Object apply() {
                run();
                return BoxedUnit.UNIT;
            }

            public final void run() {
                apply$mcV$sp();
            }

            @Override
            public void apply$mcV$sp() {
                // Detaching first makes the session read as not alive before the WebView callback
                // runs.
                VideoSession.this.detachFragment();
                VideoSession.this.action.apply$mcV$sp();
            }
        }
        this.hideAction = new HideAction();
    }

    private WeakReference<androidx.fragment.app.FragmentActivity> getFragmentRef() {
        return this.fragmentRef;
    }

    private void setFragmentRef(WeakReference<androidx.fragment.app.FragmentActivity> weakReference) {
        this.fragmentRef = weakReference;
    }

    public Option<androidx.fragment.app.FragmentActivity> detachFragment() {
        Option fragmentOpt = Option$.MODULE$.apply(getFragmentRef().get());
        setFragmentRef(new WeakReference<>(null));
        return fragmentOpt;
    }

    public boolean isFragmentAlive() {
        return getFragmentRef().get() != null;
    }

    public Function0<BoxedUnit> getHideAction() {
        return this.hideAction;
    }
}
