package jp.co.ixnerex.cencplayerlib.offline.core;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.exoplayer2.util.Util;

/**
 * Maps lifecycle events to shown/hidden using the opposite split to ActivityLifecycleCallbacksImp:
 * start/stop on API 23 and below, resume/pause above.
 */
public class HelperLifecycleObserver implements DefaultLifecycleObserver {

    /** A listener for visibility changes. */
    public interface VisibilityListener {

        /** Called when the activity becomes visible. */
        void onShown();

        /** Called when the activity becomes hidden. */
        void onHidden();
    }

    public final VisibilityListener listener;

    /** Creates an instance that calls the given {@code listener} for lifecycle events. */
    public HelperLifecycleObserver(VisibilityListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        // Paired with onStop; only one of the two pairs fires on a given device.
        if (Util.SDK_INT <= 23) {
            listener.onShown();
        }
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onCreate(owner);
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        if (Util.SDK_INT <= 23) {
            listener.onHidden();
        }
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        // Paired with onResume, so a listener sees exactly one shown and one hidden per visible
        // period.
        if (Util.SDK_INT > 23) {
            listener.onHidden();
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onDestroy(owner);
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        if (Util.SDK_INT > 23) {
            listener.onShown();
        }
    }
}
