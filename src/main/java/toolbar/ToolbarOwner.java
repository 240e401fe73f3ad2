package toolbar;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;

/**
 * An activity that keeps a controller for its action bar from its post-create to its destroy; the
 * ...Super and onDestroyHost methods reach the callbacks that ToolbarOwnerSupport wraps.
 */
public interface ToolbarOwner {
    /**
     * Null before setup and after onDestroy, as ToolbarOwnerSupport sets it.
     */
    Controller getToolbarController();

    void setToolbarController(Controller controller);

    void onPostCreateSuper(Bundle savedInstanceState);

    void onDestroyHost();

    /**
     * The action bar of the owner while it is set up.
     */
    final class Controller {
        /**
         * May be null when the activity has no support action bar.
         */
        private final ActionBar actionBar;

        public Controller(ActionBar actionBar) {
            this.actionBar = actionBar;
        }

        public ActionBar getActionBar() {
            return actionBar;
        }
    }
}
