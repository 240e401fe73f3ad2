/*
 * Download fragment wired to an injection helper and a handler support helper. The public
 * lifecycle overrides onAttach, onCreate and onCreateOptionsMenu pass control to those helpers
 * rather than to the superclass. onAttachActivity, onAttachContext, onCreateFragment and
 * onCreateMenu are the only places that reach the superclass versions, so the helpers can call
 * back into them. getInjector names this fragment by the single id FragmentIds.module.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;

import app.dialog2.DownloadFragment;
import scala.Option;
import scala.Predef$;
import app.inject.InjectionHelper;
import app.inject.InjectorHost;
import app.resources.FragmentIds;
import app.state.FragmentHandlerSupport;
import app.state.HandlerOwnerFragment;
import scala.collection.Seq$;
import scala.collection.Seq;

public class ModuleFragment extends DownloadFragment implements InjectorHost, HandlerOwnerFragment {
    public ModuleFragment() {
        InjectionHelper.register(this);
        FragmentHandlerSupport.init(this);
    }

    @Override
    public void onAttach(Activity activity) {
        FragmentHandlerSupport.attachActivity(this, activity);
    }

    @Override
    public void onAttach(Context context) {
        FragmentHandlerSupport.attachContext(this, context);
    }

    @Override
    public void onAttachActivity(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onAttachContext(Context context) {
        super.onAttach(context);
    }

    @Override
    public Option<Handler> getUiHandler() {
        return FragmentHandlerSupport.getUiHandlerOf(this);
    }

    @Override
    public Seq<Object> getInjector() {
        // A one-element sequence holding the module id, with the int boxed into the Seq.
        return (Seq) Seq$.MODULE$.apply(Predef$.MODULE$.wrapIntArray(new int[]{FragmentIds.module}));
    }

    @Override
    public boolean shouldInject(Seq<Object> ref) {
        return InjectionHelper.checkShouldInject(this, ref);
    }

    @Override
    public void onCreateFragment(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        InjectionHelper.injectMenu(this, menu, inflater);
    }

    /**
     * Does not call super.onCreate directly; the superclass runs only if injectCreate calls
     * onCreateFragment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        InjectionHelper.injectCreate(this, savedInstanceState);
    }
}
