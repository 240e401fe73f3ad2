package app.inject;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;

import app.lifecycle.OptionsMenuHost;

import scala.collection.Seq;

/**
 * OptionsMenuHost under the names the Library and Download tabs use: the injector is the list of
 * menu resources the tab adds.
 */
public interface InjectorHost extends OptionsMenuHost {
    Seq<Object> getInjector();

    boolean shouldInject(Seq<Object> ref);

    void onCreateFragment(Bundle savedInstanceState);

    void onCreateMenu(Menu menu, MenuInflater inflater);

    @Override
    default Seq<Object> getMenuSource() {
        // Each default maps an OptionsMenuHost method onto its InjectorHost name, so implementors
        // write only the InjectorHost methods.
        return getInjector();
    }

    @Override
    default boolean shouldShowMenu(Seq<Object> owners) {
        // owners is passed as ref, the same list under another name.
        return shouldInject(owners);
    }

    @Override
    default void createFragment(Bundle savedInstanceState) {
        onCreateFragment(savedInstanceState);
    }

    @Override
    default void createMenu(Menu menu, MenuInflater inflater) {
        onCreateMenu(menu, inflater);
    }
}
