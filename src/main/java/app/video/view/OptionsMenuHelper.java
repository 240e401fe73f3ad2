/*
 * Static handlers an activity delegates its options menu to. Both look up the activity's video
 * player as a VideoGestureView and let that view handle the menu first, then fall back to the
 * host's own callbacks. The host must be an Activity, a BaseVideoActivity and a
 * VideoPlayerActivity2, since the methods cast it to each.
 */
package app.video.view;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;

import app.player.BaseVideoActivity;

import jp.co.ixnerex.drm.android.video.VideoPlayerActivity2;

import scala.reflect.ClassTag$;

import binding.ViewBinder;
import binding.ViewSource;

import scala.Option;

/**
 * Options menu handling for an OptionsMenuHost whose video player is a
 * VideoGestureView.
 */
public abstract class OptionsMenuHelper {

    public static final void attach(VideoGestureView.OptionsMenuHost host) {}

    /**
     * The view's state observable is applied to any item it accepts, and that item is reported
     * handled; any other item returns whatever onOptionsItemSelected2 returns.
     */
    public static final boolean handleOptionsItemSelected(VideoGestureView.OptionsMenuHost host, MenuItem item) {
        Option matchResult = observeState(host);
        if (matchResult.exists(new MenuItemMatcher(host, item))) {
            if (((BaseVideoActivity) host).isOrientationChanged()) {
                ((Activity) host).invalidateOptionsMenu();
            }
        } else if (!host.onOptionsItemSelected2(item)) {
            return false;
        }
        return true;
    }

    public static final boolean handleCreateOptionsMenu(VideoGestureView.OptionsMenuHost host, Menu menu) {
        Option matchResult = observeState(host);
        // When the Option is empty, populating is skipped; the host's onCreateMenu still decides
        // the result.
        matchResult.foreach(new MenuPopulator(host, menu));
        return host.onCreateMenu(menu);
    }

    /** Looks up the host's video player as a VideoGestureView. */
    private static final Option observeState(VideoGestureView.OptionsMenuHost host) {
        VideoPlayerActivity2 self = (VideoPlayerActivity2) host;
        ViewBinder binder = ViewBinder.MODULE$;

        ClassTag$ classTags = ClassTag$.MODULE$;

        ViewSource source = ViewSource.MODULE$;

        return binder.of(self.getVideoPlayer()).as(classTags.apply(VideoGestureView.class), source.evidence());
    }
}
