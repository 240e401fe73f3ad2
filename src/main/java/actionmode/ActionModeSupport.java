package actionmode;

import androidx.appcompat.view.ActionMode;

import java.io.Serializable;

import scala.None$;
import scala.Option;
import scala.Some;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

/**
 * Static bodies of ActionModeOwner: the running action mode is held from its start to its finish.
 */
public abstract class ActionModeSupport {
    public static void init(ActionModeOwner owner) {
        // The holder starts empty, so a start before any action mode has nothing to finish.
        owner.setActionModeHolder((Option<ActionMode>) (Option) None$.MODULE$);
    }

    /**
     * Another page is shown: the running action mode belonged to the page before, so it is
     * finished.
     */
    public static void start(ActionModeOwner owner) {
        owner.getActionModeHolder().foreach(new FinishMode());
    }

    public static void onStarted(ActionModeOwner owner, ActionMode mode) {
        // The mode is held before the platform callback, so a later start can finish it.
        owner.setActionModeHolder(new Some<ActionMode>(mode));
        owner.startActionModeSuper(mode);
    }

    public static void onFinished(ActionModeOwner owner, ActionMode mode) {
        // Cleared so that a later start does not finish this mode a second time.
        owner.setActionModeHolder((Option<ActionMode>) (Option) None$.MODULE$);
        owner.finishActionModeSuper(mode);
    }

    public static final class FinishMode extends AbstractFunction1<ActionMode, BoxedUnit> implements Serializable {
        @Override
        public final BoxedUnit apply(ActionMode mode) {
            mode.finish();
            return BoxedUnit.UNIT;
        }
    }
}
