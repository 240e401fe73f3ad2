package app.webview3;

import java.io.Serializable;
import java.lang.ref.WeakReference;

import p5.c_2;
import p5.w_2;
import y4.a1_2;
import y4.b1_2;
import y4.q_2;

/**
 * Ties a fullscreen activity reference to a run-once release of the WebView callback.
 */
public class VideoSession {
    public final ReleasableAction action;
    private final q_2<w_2> hideAction;
    private WeakReference<androidx.fragment.app.e_2> fragmentRef;

    public VideoSession(ReleasableAction action, WeakReference<androidx.fragment.app.e_2> weakReference) {
        this.action = action;
        this.fragmentRef = weakReference;
        // Drops the fragment reference, then runs the pending release action.
        final class HideAction extends c_2 implements Serializable {
            @Override
            public final Object apply() {
                run();
                return w_2.b;
            }

            public final void run() {
                apply$mcV$sp();
            }

            @Override
            public void apply$mcV$sp() {
                // The reference is dropped first, so isFragmentAlive is false before the callback
                // runs and a new session can start.
                VideoSession.this.detachFragment();
                VideoSession.this.action.apply$mcV$sp();
            }
        }
        this.hideAction = new HideAction();
    }

    private WeakReference<androidx.fragment.app.e_2> getFragmentRef() {
        return this.fragmentRef;
    }

    private void setFragmentRef(WeakReference<androidx.fragment.app.e_2> weakReference) {
        this.fragmentRef = weakReference;
    }

    public a1_2<androidx.fragment.app.e_2> detachFragment() {
        // Empty if never set or already collected.
        a1_2 fragmentOpt = b1_2.MODULE$.a(getFragmentRef().get());
        // Later calls return empty.
        setFragmentRef(new WeakReference<>(null));
        return fragmentOpt;
    }

    public boolean isFragmentAlive() {
        // False after detachFragment or once the activity is collected.
        return getFragmentRef().get() != null;
    }

    public q_2<w_2> getHideAction() {
        return this.hideAction;
    }
}
