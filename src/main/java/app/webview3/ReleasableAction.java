package app.webview3;

import p5.w_2;
import y4.a1_2;
import y4.b1_2;
import y4.q_2;

/**
 * Wraps an action so that it runs at most once.
 */
public class ReleasableAction implements y4.n_2 {
    private q_2<w_2> pending;

    public ReleasableAction(q_2<w_2> pending) {
        this.pending = pending;
        y4.h_2.a(this);
        y4.m_2.a(this);
    }

    private q_2<w_2> getPending() {
        return this.pending;
    }

    private void setPending(q_2<w_2> pending) {
        this.pending = pending;
    }

    public void run() {
        apply$mcV$sp();
    }

    @Override
    public Object apply() {
        run();
        return w_2.b;
    }

    @Override
    public int apply$mcI$sp() {
        return y4.h_2.f(this);
    }

    @Override
    public void apply$mcV$sp() {
        // Taking clears the action first, so repeated calls do nothing.
        takePending().foreach(new ActionRunner(this));
    }

    @Override
    public boolean apply$mcZ$sp() {
        return y4.h_2.j(this);
    }

    // Hands out the pending action at most once.
    public a1_2<q_2<w_2>> takePending() {
        // Empty when already taken.
        a1_2 lazyOpt = b1_2.MODULE$.a(getPending());
        // Cleared before returning so that even a re-entrant call cannot take it again.
        setPending(null);
        return lazyOpt;
    }

    @Override
    public String toString() {
        return y4.h_2.k(this);
    }
}
