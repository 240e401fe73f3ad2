package app.lifecycle;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;

import scala.collection.Seq;

/**
 * A fragment with an options menu made of menu resources. LifecycleHooks does the work and calls
 * back through createFragment and createMenu, which reach the Fragment originals.
 */
public interface OptionsMenuHost {
    /**
     * The menu resources the fragment adds, in order.
     */
    Seq<Object> getMenuSource();

    boolean shouldShowMenu(Seq<Object> owners);

    /**
     * Reaches Fragment.onCreate; onCreateHook calls it with the saved state.
     */
    void createFragment(Bundle savedInstanceState);

    /**
     * Reaches Fragment.onCreateOptionsMenu; it runs before the menu resources are inflated.
     */
    void createMenu(Menu menu, MenuInflater inflater);
}
