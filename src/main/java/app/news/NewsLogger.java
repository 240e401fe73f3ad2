/*
 * Singleton holding the "NewsManager" log tag and helpers for debug logging from message
 * functions, connectivity checks and creating NewsManager instances. The static initializer builds
 * the only instance, whose constructor publishes it through MODULE$.
 */
package app.news;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;

import scala.Function0;

public final class NewsLogger {

    public static NewsLogger MODULE$ = null;
    private final String tag;

    static {
        new NewsLogger();
    }

    private NewsLogger() {
        MODULE$ = this;
        tag = "NewsManager";
    }

    private String getTag() {
        return tag;
    }

    public NewsManager createManager(Context context) {
        return new NewsManager(context);
    }

    public boolean isOffline(Context context) {
        Object svc = context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (svc instanceof ConnectivityManager) {
            // Offline means a ConnectivityManager reporting no active network; if the system
            // service is not a ConnectivityManager, the device counts as online.
            return ((ConnectivityManager) svc).getActiveNetworkInfo() == null;
        }
        return false;
    }

    public void logDebug(Function0<Object> message) {
        Log.d(getTag(), message.apply().toString());
    }

    public void logDebugError(Function0<Object> message, Throwable error) {
        Log.d(getTag(), message.apply().toString(), error);
    }

}
