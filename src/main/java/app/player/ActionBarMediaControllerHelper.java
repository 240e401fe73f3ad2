/*
 * Static helpers that give a media controller host its key handling and tie the action bar's
 * visibility to the controller's. Each helper takes the host, which must also be a View, runs the
 * host's superclass operation first, and then acts on the action bar only when one is available.
 */
package app.player;

import android.app.ActionBar;
import android.view.KeyEvent;
import android.view.View;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

public abstract class ActionBarMediaControllerHelper {
    /**
     * Must run before dispatchKeyEvent, which calls the stored listener without a null check.
     */
    public static void initKeyListener(ActionBarPlayer.ActionBarMediaControllerHost player) {
        player.jp$co$ixnerex$toaster$video$ActionBarPlayerActivity$ActionBarMediaController$_setter_$jp$co$ixnerex$toaster$video$ActionBarPlayerActivity$ActionBarMediaController$$onKeyListener_$eq(MenuKeyListener.MODULE$);
    }

    public static boolean dispatchKeyEvent(ActionBarPlayer.ActionBarMediaControllerHost player, KeyEvent event) {
        KeyEvent keyEvent = event;
        // The key listener gets the event first; because of the short-circuit or, the superclass
        // dispatch runs only when the listener returns false.
        return player.jp$co$ixnerex$toaster$video$ActionBarPlayerActivity$ActionBarMediaController$$onKeyListener().onKey((View) player, keyEvent.getKeyCode(), keyEvent)
                || player.jp$co$ixnerex$toaster$video$ActionBarPlayerActivity$ActionBarMediaController$$super$dispatchKeyEvent(event);
    }

    // hides the action bar together with the controller
    public static void hideController(ActionBarPlayer.ActionBarMediaControllerHost player) {
        player.jp$co$ixnerex$toaster$video$ActionBarPlayerActivity$ActionBarMediaController$$super$hide();
        // getActionBar yields an empty Option when there is no action bar, so foreach does nothing
        // and only the controller is hidden.
        ActionBarProvider.INSTANCE.getActionBar(((View) player).getContext()).foreach(new AbstractFunction1<ActionBar, BoxedUnit>() {
            public final BoxedUnit apply(ActionBar context) {
                context.hide();
                return BoxedUnit.UNIT;
            }
        });
    }

    // shows the action bar together with the controller
    public static void showController(ActionBarPlayer.ActionBarMediaControllerHost player, int timeout) {
        player.jp$co$ixnerex$toaster$video$ActionBarPlayerActivity$ActionBarMediaController$$super$show(timeout);
        ActionBarProvider.INSTANCE.getActionBar(((View) player).getContext()).foreach(new AbstractFunction1<ActionBar, BoxedUnit>() {
            public final BoxedUnit apply(ActionBar context) {
                context.show();
                return BoxedUnit.UNIT;
            }
        });
    }
}
