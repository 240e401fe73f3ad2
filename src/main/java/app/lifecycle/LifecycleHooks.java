package app.lifecycle;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;

import androidx.fragment.app.Fragment;

import java.io.Serializable;

import scala.collection.Seq;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;
import scala.runtime.BoxesRunTime;

/**
 * Static bodies of OptionsMenuHost; the host must be a Fragment.
 */
public abstract class LifecycleHooks {
    /**
     * The menu is declared while the fragment is made, so no menu refresh reaches an activity that
     * is still being created.
     */
    public static void register(OptionsMenuHost host) {
        ((Fragment) host).setHasOptionsMenu(true);
    }

    /**
     * Hands the saved state on to the Fragment's own onCreate through the host.
     */
    public static void onCreateHook(OptionsMenuHost host, Bundle savedInstanceState) {
        host.createFragment(savedInstanceState);
    }

    /**
     * The host's own entries go in first, then every resource of getMenuSource in order, all into
     * the same menu.
     */
    public static void hookOptionsMenu(OptionsMenuHost host, Menu menu, MenuInflater inflater) {
        host.createMenu(menu, inflater);
        host.getMenuSource().foreach(new InflateMenu(menu, inflater));
    }

    /**
     * True when no owner is given that adds entries of its own, so the menu resources show as
     * they are.
     */
    public static boolean checkShowMenu(OptionsMenuHost host, Seq<Object> owners) {
        return owners.isEmpty();
    }

    /**
     * Scala function that inflates one menu resource into the menu; the ids arrive boxed, because
     * the Seq holds Objects.
     */
    public static final class InflateMenu extends AbstractFunction1<Object, BoxedUnit> implements Serializable {
        private final Menu menu;
        private final MenuInflater inflater;

        public InflateMenu(Menu menu, MenuInflater inflater) {
            this.menu = menu;
            this.inflater = inflater;
        }

        @Override
        public final BoxedUnit apply(Object menuRes) {
            // Each element must be a boxed Integer holding a menu resource id.
            inflater.inflate(BoxesRunTime.unboxToInt(menuRes), menu);
            return BoxedUnit.UNIT;
        }
    }
}
