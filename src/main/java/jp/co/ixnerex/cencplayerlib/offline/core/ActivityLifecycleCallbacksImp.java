/*
 * Keeps a process-wide count of foreground activities and reports whether any are in the
 * foreground. On API level 23 and below, the count rises on each resume and falls on each pause.
 * Above 23 it rises on each start and falls on each stop instead, so on either path it moves in
 * matched pairs. The count is static, so every registered instance shares it. Updates go through
 * one lock, and the volatile field lets hasActiveActivities read it without locking.
 */
package jp.co.ixnerex.cencplayerlib.offline.core;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;

public class ActivityLifecycleCallbacksImp implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = ActivityLifecycleCallbacksImp.class.getSimpleName().substring(0, 23);

    /**
     * Shared by all instances. Volatile lets readers outside the lock see the latest value, but
     * increments and decrements are read-modify-write steps, so they still need the lock.
     */
    private static volatile int activityCount;
    private static final Object lock = new Object();

    public static boolean hasActiveActivities() {
        return activityCount != 0;
    }

    private void decrementOnPause() {
        decrementCount();
    }

    private void incrementOnResume() {
        incrementCount();
    }

    private void decrementCount() {
        synchronized (lock){
            activityCount--;
        }
    }
    private void incrementCount() {
        synchronized (lock){
            activityCount++;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        logEvent(activity, "onActivityCreated");

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        logEvent(activity, "onActivityDestroyed");

    }

    @Override
    public void onActivityPaused(Activity activity) {
        logEvent(activity, "onActivityPaused");

        if (Build.VERSION.SDK_INT <= 23) {
            decrementOnPause();
        }

    }

    @Override
    public void onActivityResumed(Activity activity) {
        logEvent(activity, "onActivityResumed");

        if (Build.VERSION.SDK_INT <= 23) {
            incrementOnResume();
        }

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        logEvent(activity, "onActivitySaveInstanceState");

    }

    @Override
    public void onActivityStarted(Activity activity) {
        logEvent(activity, "onActivityStarted");

        if (Build.VERSION.SDK_INT > 23) {
            incrementOnResume();
        }

    }

    @Override
    public void onActivityStopped(Activity activity) {
        logEvent(activity, "onActivityStopped");

        if (Build.VERSION.SDK_INT > 23) {
            decrementOnPause();
        }



    }


    private void logEvent(Activity activity, String event) {
        // 何もしない
    }
}
