/*
 * Foreground service that runs one content move per start request and reports it through the
 * notification handling of ProgressForegroundService. startMove packs the request into an Intent,
 * using the content id as the notification id. doWork, called on the request's worker thread,
 * builds a MoveContentRunnable from those extras and runs it. Whether the runnable ended done is
 * recorded in doneIds, which shouldRemoveOnFinish reads when the request finishes, so only
 * successful moves keep their completion notice.
 */
package jp.co.ixnerex.cencplayerlib.offline.service;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import app.offline.DimenIds;
import app.offline.DrawableIds;
import app.offline.StringIds;
import app.offline.ThemeIds;

public class MoveContentService extends ProgressForegroundService {

    /** Ids of the moves that ended done; only these keep their completion notice. */
    private final Set<Integer> doneIds = ConcurrentHashMap.newKeySet();

    /**
     * notificationId is also stored as extra_content_id, so the runnable's progress calls, keyed
     * by content id, find the builder the base class stored under the notification id.
     */
    public static void startMove(Context context, int notificationId, String contentTitle, String largeIconPath, int location, String path, long totalSize, String compatFileName) {
        Intent intent = new Intent(context, MoveContentService.class);
        intent.putExtra("extra_notification_id", notificationId);
        intent.putExtra("extra_content_title", contentTitle);
        intent.putExtra("extra_large_icon_path", largeIconPath);
        intent.putExtra("extra_content_id", notificationId);
        intent.putExtra("extra_current_location", location);
        intent.putExtra("extra_path", path);
        intent.putExtra("extra_total_size", totalSize);
        intent.putExtra("extra_compat_old_wsdc_file_name", compatFileName);
        // From API 26 a service started in the background must use startForegroundService; the
        // base class then calls startForeground in onStartCommand.
        if (26 <= Build.VERSION.SDK_INT) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    @Override
    protected String getChannelId() {
        return getString(StringIds.moveChannelId);
    }
    @Override
    protected String getChannelName() {
        return getString(StringIds.moveChannelName);
    }
    @Override
    protected int getNotificationColor() {
        return ContextCompat.getColor(getApplicationContext(), ThemeIds.themeId);
    }
    @Override
    protected Bundle getCompletionExtras() {
        // null means no extras are added to the completion launch Intent.
        return null;
    }
    @Override
    protected String getCompletedText() {
        return getString(StringIds.moveCompletedText);
    }
    @Override
    protected String getProgressText() {
        return getString(StringIds.moveProgressText);
    }
    @Override
    protected String getStartText() {
        return getString(StringIds.moveStartText);
    }
    @Override
    protected int getDefaultLargeIconRes() {
        return StringIds.moveDefaultLargeIcon;
    }
    @Override
    protected int getLargeIconSize() {
        return getResources().getDimensionPixelSize(DimenIds.resIdLargeIconSize);
    }
    @Override
    protected int getSmallIconRes() {
        return DrawableIds.smallIconRes;
    }
    @Override
    protected Bundle getStartExtras() {
        return null;
    }

    /**
     * remove returns true only when the id was present, so a done move yields false and keeps its
     * notice, and the id is cleared for a later move of the same content.
     */
    @Override
    protected boolean shouldRemoveOnFinish(int notificationId) {
        // The move notification is kept on finish, because showCompletion has just turned it into
        // a completion notice; a canceled or failed move is not completed, so its notice is removed.
        return !doneIds.remove(notificationId);
    }

    @Override
    protected void doWork(Intent intent) {
        // Missing extras fall back to 0, and location 0 means the move goes from storage 0 to
        // storage 1.
        int contentId = intent.getIntExtra("extra_content_id", 0);
        int location = intent.getIntExtra("extra_current_location", 0);
        String path = intent.getStringExtra("extra_path");
        long totalSize = intent.getLongExtra("extra_total_size", 0L);
        String compatFileName = intent.getStringExtra("extra_compat_old_wsdc_file_name");
        MoveContentRunnable moveContentRunnable = new MoveContentRunnable(
                this,
                contentId,
                location,
                path,
                totalSize,
                compatFileName
        );
        moveContentRunnable.run();
        // isDone is read right after run returns, and only a done move puts its id into doneIds.
        if (moveContentRunnable.isDone()) {
            doneIds.add(contentId);
        }
    }
}
