/*
 * Lifecycle observer whose mode selects a pair of callbacks: CreateAndDestroy pairs onCreate with
 * onDestroy, StartAndStop pairs onStart with onStop, and ResumeAndPause pairs onResume with
 * onPause. Each callback checks mode; for its paired mode it ends with throw null, which raises a
 * NullPointerException, and for any other mode it returns without effect.
 */
package jp.co.ixnerex.toolbox.lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.DefaultLifecycleObserver;

public class ResourceLifecycleBridge implements DefaultLifecycleObserver {
    public static enum LifecycleMode {
        CreateAndDestroy(Lifecycle.State.CREATED),
        StartAndStop(Lifecycle.State.STARTED),
        ResumeAndPause(Lifecycle.State.RESUMED);

        /**
         * Lifecycle state tied to each mode, ranging from CREATED to RESUMED.
         */
        private final Lifecycle.State minState;

        private LifecycleMode(Lifecycle.State minState) {
            this.minState = minState;
        }
    }


    /**
     * Public and unset by default; a null mode matches no callback, so every callback returns
     * normally.
     */
    public LifecycleMode mode;

    @Override
    public void onResume(LifecycleOwner owner) {
        if (mode == LifecycleMode.ResumeAndPause) {
            throw null;
        }
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        if (mode == LifecycleMode.CreateAndDestroy) {
            throw null;
        }
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        if (mode == LifecycleMode.ResumeAndPause) {
            throw null;
        }
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        if (mode == LifecycleMode.StartAndStop) {
            throw null;
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        if (mode == LifecycleMode.CreateAndDestroy) {
            throw null;
        }
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        if (mode == LifecycleMode.StartAndStop) {
            throw null;
        }
    }
}
