/*
 * Scala Function0 wrapping one pending action that runs at most once. apply and run both go
 * through apply$mcV$sp, which takes the pending action, clears the field, and runs it through
 * ActionRunner. A later call finds null, gets None and does nothing, so a VideoSession's hide
 * action cannot fire the wrapped callback twice.
 */
package app.webview3;

import scala.runtime.BoxedUnit;
import scala.Option;
import scala.Option$;
import scala.Function0;

public class ReleasableAction extends scala.runtime.AbstractFunction0 {
    private Function0<BoxedUnit> pending;

    public ReleasableAction(Function0<BoxedUnit> pending) {
        this.pending = pending;
        scala.Function0$class.$init$(this);
    }

    private Function0<BoxedUnit> getPending() {
        return this.pending;
    }

    private void setPending(Function0<BoxedUnit> pending) {
        this.pending = pending;
    }

    public void run() {
        apply$mcV$sp();
    }

    @Override
    public Object apply() {
        run();
        return BoxedUnit.UNIT;
    }

    @Override
    public int apply$mcI$sp() {
        return scala.Function0$class.apply$mcI$sp(this);
    }

    @Override
    public void apply$mcV$sp() {
        takePending().foreach(new ActionRunner(this));
    }

    @Override
    public boolean apply$mcZ$sp() {
        return scala.Function0$class.apply$mcZ$sp(this);
    }

    // Hands out the pending action at most once.
    public Option<Function0<BoxedUnit>> takePending() {
        // Option.apply makes a null pending action None, so a repeated call or one built with null
        // runs nothing.
        Option lazyOpt = Option$.MODULE$.apply(getPending());
        setPending(null);
        return lazyOpt;
    }

    @Override
    public String toString() {
        return scala.Function0$class.toString(this);
    }
}
