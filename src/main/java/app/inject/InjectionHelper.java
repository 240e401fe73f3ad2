/*
 * Forwards each InjectorHost hook to the matching LifecycleHooks method with the same arguments,
 * returning its result where there is one.
 */
package app.inject;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;

import app.lifecycle.LifecycleHooks;

import scala.collection.Seq;

/**
 * Static bodies of InjectorHost, done by LifecycleHooks.
 */
public abstract class InjectionHelper {
    public static void register(InjectorHost host) {
        LifecycleHooks.register(host);
    }

    /**
     * LifecycleHooks.checkShowMenu decides whether the menu is shown; ref is passed through
     * unchanged.
     */
    public static boolean checkShouldInject(InjectorHost host, Seq<Object> ref) {
        return LifecycleHooks.checkShowMenu(host, ref);
    }

    public static void injectCreate(InjectorHost host, Bundle savedInstanceState) {
        LifecycleHooks.onCreateHook(host, savedInstanceState);
    }

    public static void injectMenu(InjectorHost host, Menu menu, MenuInflater inflater) {
        LifecycleHooks.hookOptionsMenu(host, menu, inflater);
    }
}
