package transition;

import androidx.fragment.app.FragmentTransaction;

/**
 * The transition of a fragment opened over another and put on the back stack.
 */
public final class TransitionOps {
    public static TransitionOps MODULE$ = null;

    static {
        // The constructor stores itself in MODULE$.
        new TransitionOps();
    }

    private TransitionOps() {
        MODULE$ = this;
    }

    public int transition() {
        // The open transition is used because the fragment is added on top of the current one.
        return FragmentTransaction.TRANSIT_FRAGMENT_OPEN;
    }
}
