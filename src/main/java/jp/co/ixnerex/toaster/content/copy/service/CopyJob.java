/*
 * One copy task whose state is an immutable TaskState that is replaced on each progress report or
 * result and pushed to observers. The worker may keep going while three things allow it: no cancel
 * flag, and either a reference count held from prepare until resume, observers, or a touch within
 * the last 10 seconds. The manager calls prepare before publishing the job and startThread on each
 * update pass. The worker calls reportProgress and then finish, and every touch asks the host for
 * an update pass.
 */
package jp.co.ixnerex.toaster.content.copy.service;

import java.util.Observable;
import java.util.Observer;

import filecopy.CopyItem;
import filecopy.CopyProgress;
import filecopy.CopyResult;
import filecopy.CopyTask;
import filecopy.TaskState;
import util.RefCounter;

class CopyJob extends Observable implements CopyTask {

    interface JobHost {
        Thread createThread(CopyJob self);
        void notifyUpdate();
    }

    private final JobHost host;
    private final RefCounter progressTracker = new RefCounter();
    private boolean cancelled = false;
    private TaskState state;
    private Thread thread;
    private long lastUpdated;

    CopyJob(JobHost host, CopyItem item) {
        this.host = host;
        this.state = TaskState.of(System.currentTimeMillis(), item);
    }

    private boolean isIdleTooLong() {
        // Example: a job last touched at 5,000 ms counts as idle only from 15,001 ms on.
        // lastUpdated starts at 0, so an untouched job counts as idle at once.
        return (lastUpdated + 10000) < System.currentTimeMillis();
    }

    private boolean isReleasable() {
        return isBusy() || !isIdleTooLong();
    }

    private void touch() {
        lastUpdated = System.currentTimeMillis();
        host.notifyUpdate();
    }

    private void setState(TaskState state) {
        this.state = state;
        setChanged();
        notifyObservers(state);
    }

    @Override
    public void cancel() {
        cancelled = true;
    }

    @Override
    public void addObserver(Observer observer) {
        super.addObserver(observer);
        touch();
    }

    @Override
    public TaskState getState() {
        return state;
    }

    void prepare() {
        progressTracker.acquire();
        touch();
    }

    CopyItem getSource() {
        return state.item;
    }

    @Override
    public void deleteObserver(Observer observer) {
        super.deleteObserver(observer);
        touch();
    }

    public long getId() {
        return state.id;
    }

    boolean canContinue() {
        return !cancelled && isReleasable();
    }

    boolean isDone() {
        return !isRunning() && !isReleasable();
    }

    boolean isBusy() {
        return progressTracker.isAcquired() || (countObservers() > 0);
    }

    boolean isRunning() {
        return (thread != null) && thread.isAlive();
    }

    void resume() {
        progressTracker.release();
        touch();
    }

    synchronized boolean startThread() {
        // Only the first call creates and starts a thread; later calls return false, so the
        // handler can call startAll on every pass.
        if (thread != null) {
            return false;
        }
        thread = host.createThread(this);
        thread.start();
        return true;
    }

    void reportProgress(CopyProgress progress) {
        setState(state.withProgress(progress));
    }

    void finish(CopyResult result) {
        setState(state.withStatus(result));
        host.notifyUpdate();
    }
}
