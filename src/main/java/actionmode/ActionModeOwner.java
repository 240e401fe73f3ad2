package actionmode;

import androidx.appcompat.view.ActionMode;

import scala.Option;

/**
 * An activity that keeps the action mode it is running; the ...Super methods reach the platform
 * callbacks that ActionModeSupport wraps.
 */
public interface ActionModeOwner {
    /**
     * None while no action mode runs; ActionModeSupport.start finishes whatever mode is held here.
     */
    Option<ActionMode> getActionModeHolder();

    void setActionModeHolder(Option<ActionMode> holder);

    void startActionModeSuper(ActionMode mode);

    void finishActionModeSuper(ActionMode mode);
}
