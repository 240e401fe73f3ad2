/*
 * Static shortcut to VideoLoader.loadVideos through its shared instance.
 */
package app.storage3;

import android.content.Context;

public final class VideoLoaderFacade {

    public static ItemList load(Context context) {
        return VideoLoader.MODULE$.loadVideos(context);
    }
}
