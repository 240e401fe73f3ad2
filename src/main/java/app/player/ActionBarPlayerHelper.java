/*
 * Static helpers that carry an ActionBarPlayer through creation, menu handling and preparation.
 * The player is cast to Activity or Context, so it must be an activity. onCreatePlayer sets up the
 * player before it wires the action bar, and onPlayerPrepared may release the player after the
 * player's own prepared callback has run.
 */
package app.player;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MenuItem;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

public abstract class ActionBarPlayerHelper {
    // keeps the controller visible while the action bar menu is open
    public static ActionBar.OnMenuVisibilityListener createVisibilityListener(final ActionBarPlayer player) {
        return new ActionBar.OnMenuVisibilityListener() {
            @Override
            public void onMenuVisibilityChanged(boolean visible) {
                if (visible) {
                    // 86400000 is 24 hours when counted in milliseconds; hiding the menu does
                    // nothing here, so the controller keeps this timeout.
                    player.getVideoController().show(86400000);
                }
            }
        };
    }

    public static boolean handleOptionsItem(ActionBarPlayer player, MenuItem item) {
        boolean success;
        // The Up (home) item finishes the activity and counts as handled; every other item goes to
        // the player.
        if (item.getItemId() != android.R.id.home) {
            success = player.onMenuItemSelected(item);
        } else {
            ((Activity) player).finish();
            success = true;
        }
        return success;
    }

    public static boolean isActionBarSupported(ActionBarPlayer player) {
        // The player is ignored, and ActionBarProvider.isSupported always returns true.
        return ActionBarProvider.INSTANCE.isSupported();
    }

    public static void onCreateActivity(ActionBarPlayer player) {
    }

    public static void onCreatePlayer(final ActionBarPlayer player, Bundle savedInstanceState) {
        player.initPlayer(savedInstanceState);
        ActionBarProvider.INSTANCE.getActionBar((Context) player).foreach(new AbstractFunction1<ActionBar, BoxedUnit>() {
            public final BoxedUnit apply(ActionBar context) {
                // Each call adds a new listener, so calling onCreatePlayer twice for one activity
                // registers two listeners.
                context.addOnMenuVisibilityListener(createVisibilityListener(player));
                context.setDisplayHomeAsUpEnabled(true);
                return BoxedUnit.UNIT;
            }
        });
    }

    public static void onPlayerPrepared(ActionBarPlayer player, MediaPlayer mp) {
        player.onPrepared2(mp);
        if (player.isOrientationChanged() && SonySolDetector.INSTANCE.isSonySol21()) {
            player.release2();
        }
    }
}
