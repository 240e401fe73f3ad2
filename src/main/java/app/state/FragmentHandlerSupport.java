/*
 * Helpers for a fragment that gets its UI Handler from its host. getUiHandlerOf asks the
 * fragment's activity for it. The attach methods run the fragment's hook first and then cast the
 * host to UiHandlerProvider.
 */
package app.state;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import binding.ViewBinder;
import binding.ViewSource;

import scala.Option;

public abstract class FragmentHandlerSupport {
    public static void init(HandlerOwnerFragment handlerOwnerFragment) {
    }


    public static Option getUiHandlerOf(HandlerOwnerFragment handlerOwnerFragment) {
        Activity activity = ((Fragment) handlerOwnerFragment).getActivity();
        // ViewBinder views the activity as a UiHandlerProvider, and the flatMap through
        // HandlerProvider returns that provider's handler Option.
        return ViewBinder.MODULE$.of(activity)
                .as(scala.reflect.ClassTag$.MODULE$.apply(UiHandlerProvider.class), ViewSource.MODULE$.evidence())
                .flatMap(new HandlerProvider(handlerOwnerFragment));
    }

    public static void attachActivity(HandlerOwnerFragment handlerOwnerFragment, Activity activity) {
        handlerOwnerFragment.onAttachActivity(activity);
        // This cast throws ClassCastException when the activity does not implement
        // UiHandlerProvider; the same holds for the context in attachContext.
        UiHandlerProvider provider = (UiHandlerProvider) activity;
    }

    public static void attachContext(HandlerOwnerFragment handlerOwnerFragment, Context context) {

        handlerOwnerFragment.onAttachContext(context);
        UiHandlerProvider provider = (UiHandlerProvider) context;

    }



}
