/*
 * Base for background tasks that keeps one count of how many of them are running across all
 * subclasses. run raises the static counter under a lock, calls doWork, and lowers it in a finally
 * block; isIdle reports whether that count is zero.
 */
package jp.co.ixnerex.cencplayerlib.offline.service;

import jp.co.ixnerex.cencplayerlib.offline.core.OfflineUtils;

public abstract class Runner implements Runnable {
    private static final String logTag = Runner.class.getSimpleName();
    private static final Object countLock = new Object();
    /**
     * Shared by every Runner subclass and changed only under countLock.
     */
    private static volatile int runnerCount = 0;

    protected abstract void doWork(); //サブクラスが実装する処理本体。run()から実行数の計上とともに呼ばれる

    private void decrementCount() {
        synchronized (countLock) {
            runnerCount--;
            OfflineUtils.logInfo(Runner.logTag, Runner.logTag + "#decrementCount(" + this.getClass().getSimpleName() + "): sRunnerCount: " + runnerCount);
        }
    }

    private void incrementCount() {
        synchronized (countLock) {
            runnerCount++;
            OfflineUtils.logInfo(Runner.logTag, Runner.logTag + "#incrementCount(" + this.getClass().getSimpleName() + "): sRunnerCount: " + runnerCount);
        }
    }

    /**
     * True only when no Runner of any subclass is inside run.
     */
    static boolean isIdle() {
        synchronized (countLock) {
            OfflineUtils.logInfo(Runner.logTag, Runner.logTag + "#isEmpty: sRunnerCount: " + runnerCount);
            return runnerCount == 0;
        }
    }

    @Override
    public void run() {
        OfflineUtils.logInfo(this.getClass().getSimpleName(), this.getClass().getSimpleName() + "#run start runner: " + Thread.currentThread().getId());
        incrementCount();
        // The count is decremented even if doWork throws, so isIdle stays accurate.
        try {
            doWork();
        } finally {
            decrementCount();
        }
        OfflineUtils.logInfo(this.getClass().getSimpleName(), this.getClass().getSimpleName() + "#run end runner: " + Thread.currentThread().getId());
    }
}
