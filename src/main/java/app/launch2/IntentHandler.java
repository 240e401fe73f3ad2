/*
 * Handles intents that reach the main activity: null, extra-less and stale intents are dropped,
 * then the news-only ContextOperator may dispatch it; otherwise the tag extra selects a PageHost
 * fragment and the play extra schedules playback.
 */
package app.launch2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

public class IntentHandler {
    private final Context context;

    private final ContextOperator operator;

    private final PageHost listener;

    public IntentHandler(final Context context, final PageHost listener) {
        this.context = context;
        this.operator = new ContextOperator(context);
        this.listener = listener;
    }

    private HandlerProvider getActivity() {
        // The context must implement HandlerProvider, or this cast throws ClassCastException.
        return (HandlerProvider) context;
    }

    // Intents stamped more than five seconds ago are ignored
    private boolean isTimedOut(final Bundle extras) {
        long timeStamp = extras.getLong("timeStamp");
        // A zero or missing timeStamp is treated as fresh, so unstamped intents never time out.
        if (0 == timeStamp) {
            return false;
        }
        long timeOut = 5 * 1000;
        // E.g. stamped at 1000 and checked at 5999 passes since 4999 < 5000; checked at 6000 it is
        // ignored.
        if (System.currentTimeMillis() - timeStamp < timeOut) {
            return false;
        }
        logMessage("Ignored timeout Intent");
        return true;
    }

    private void logMessage(String message) {
        Log.d("MainOperator.IntentHandler", message);
    }

    private void openPlayLibrary(final Bundle extras) {
        final String playPath = extras.getString("play");
        if (TextUtils.isEmpty(playPath)) {
            return;
        }
        Runnable r = new Runnable() {
            @Override
            public void run() {
                PlayerLauncher.launchPath(context, playPath);
            }
        };
        // new Handler() binds to the calling thread's looper, so the launch runs after
        // handleIntent returns; the call needs a thread that has a looper.
        new Handler().postDelayed(r, 1);
    }

    public void handleIntent(final Intent intent, final boolean isDownloadMode) {
        if (null == intent) {
            return;
        }
        Bundle extras = intent.getExtras();
        if (null == extras) {
            return;
        }
        if (isTimedOut(extras)) {
            return;
        }
        // A successful dispatch ends handling, so tag and play extras are then ignored.
        if (operator.dispatch(getActivity(), intent)) {
            return;
        }
        String tag = extras.getString("tag");
        if (!TextUtils.isEmpty(tag)) {
            try {
                // An unknown tag makes valueOf throw IllegalArgumentException, which is swallowed
                // so the play extra is still handled.
                NavigationTarget target = NavigationTarget.valueOf(tag);
                listener.fragmentFor(target);
            } catch (IllegalArgumentException ignored) {

            }
        }
        extras.getLong(ExtraKeys.downloadIdKey);
        openPlayLibrary(extras);
    }
}
