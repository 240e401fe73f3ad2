package toolbar;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Static bodies of ToolbarOwner; the owner must be an AppCompatActivity.
 */
public abstract class ToolbarOwnerSupport {
    public static void register(ToolbarOwner owner) {
        owner.setToolbarController(null);
    }

    /**
     * The action bar exists once the content view is set, so the controller is made after the
     * platform post-create.
     */
    public static void setup(ToolbarOwner owner, Bundle savedInstanceState) {
        owner.onPostCreateSuper(savedInstanceState);
        // The cast fails with ClassCastException when the owner is not an AppCompatActivity.
        owner.setToolbarController(new ToolbarOwner.Controller(((AppCompatActivity) owner).getSupportActionBar()));
    }

    public static void onDestroy(ToolbarOwner owner) {
        // The controller is cleared before the host's own destroy runs, not after.
        owner.setToolbarController(null);
        owner.onDestroyHost();
    }
}
