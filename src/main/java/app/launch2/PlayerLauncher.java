/*
 * Starts the player activity for a file path through PlayerIntentFactory.
 */
package app.launch2;

import android.content.Context;

public final class PlayerLauncher {

    public static void launchPath(Context context, String path) {
        PlayerIntentFactory factory = PlayerIntentFactory.MODULE$;
        factory.startPath(context, path);
    }
}
