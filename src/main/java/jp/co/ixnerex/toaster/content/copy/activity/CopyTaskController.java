/*
 * Wraps a service-side copy task as an Observable. attach binds to the copy service and, once
 * bound, subscribes to the task registered under the ticket. Each worker state change is stored by
 * setTask and passed on to this object's observers. getTask prefers the live worker state and
 * falls back to the last stored one. release removes all observers and unbinds, after which
 * notifications reach nobody.
 */
package jp.co.ixnerex.toaster.content.copy.activity;

import android.content.ComponentName;
import android.content.Context;

import filecopy.CopyServiceHelper;
import filecopy.CopyTask;
import filecopy.CopyTaskObserver;
import filecopy.TaskState;
import app.logging.TaggedLogger;

import java.util.Observable;
import java.util.Observer;

/**
 * コピー/移動タスクの進捗監視と操作を提供するクラス。
 */
public class CopyTaskController extends Observable {
    
    private final TaggedLogger log = TaggedLogger.forObject(this);
    private final Context context;
    private final CopyServiceConnection connection = new CopyServiceConnection();
    /**
     * Passes the worker's state changes on to this controller's observers.
     */
    private final Observer taskObserver = new CopyTaskObserver() {
        @Override
        protected void onStateChanged(CopyTask worker, TaskState task) {
            CopyTaskController.this.setTask(task);
        }
    };
    /**
     * The last known state; it is null until setTask runs or a connected worker supplies one.
     */
    private TaskState task;
    
    CopyTaskController(Context context) {
        this.context = context;
    }
    
    private void notifyChanged() {
        // setChanged is needed first, or Observable.notifyObservers does nothing.
        setChanged();
        notifyObservers();
    }
    
    /**
     * 指定チケットのタスクを実行しているサービスに接続する。
     */
    void attach(long ticket) {
        connection.bind(ticket);
    }
    
    /**
     * オブザーバをすべて外し、サービスとの接続を解除する。
     */
    void release() {
        deleteObservers();
        connection.unbind();
    }
    
    Context getContext() {
        return context;
    }
    
    /**
     * 最新のタスクを取得する。接続中のワーカーから取れない場合は最後に受け取ったタスクを返す。
     */
    TaskState getTask() {
        TaskState current = connection.currentTask();
        if (current != null) {
            // Caches the live state so it can still be returned after the worker disconnects.
            task = current;
        }
        return task;
    }
    
    boolean hasNoObservers() {
        return countObservers() <= 0;
    }
    
    void cancelTask() {
        CopyTask worker = connection.getWorker();
        if (worker != null) {
            // Does nothing when no worker is connected.
            worker.cancel();
        }
    }
    
    void setTask(TaskState task) {
        this.task = task;
        notifyChanged();
    }
    
    /**
     * コピーワーカーのサービス接続状態を保持するクラス。
     */
    private class CopyServiceConnection extends CopyServiceHelper.CopyServiceConnection {
        /**
         * bind stores this before binding, because onBound needs it to look up the task.
         */
        private long ticket;
        private CopyTask worker;
        
        /**
         * 接続中のワーカーを取得する。
         *
         * @return 接続していない場合は null
         */
        private CopyTask getWorker() {
            return isConnected() ? worker : null;
        }
        
        @Override
        protected void onBound(ComponentName name, CopyServiceHelper.CopyBinder binder) {
            log.debug("onServiceConnected()");
            // A ticket with no task leaves worker null, so no observer is added and no one is
            // notified.
            worker = binder.getManager().getTask(ticket);
            if (worker != null) {
                worker.addObserver(taskObserver);
                // Notifies right after binding so observers pick up the current state before any
                // change event arrives.
                notifyChanged();
            }
        }
        
        void bind(long ticket) {
            log.debug("bind()");
            this.ticket = ticket;
            bind(CopyTaskController.this.getContext());
        }
        
        /**
         * 現在の作業状況を取得する。
         *
         * @return 作業が未設定の場合は null
         */
        TaskState currentTask() {
            CopyTask worker = getWorker();
            return worker == null ? null : worker.getState();
        }
        
        void unbind() {
            log.debug("unbind()");
            CopyTask worker = this.worker;
            // Cleared first so that getWorker returns null from this point on.
            this.worker = null;
            // The observer is removed only while the service is still connected.
            if (worker != null && isConnected()) {
                worker.deleteObserver(taskObserver);
            }
            unbind(CopyTaskController.this.getContext());
        }
        
        @Override
        public void onServiceDisconnected(ComponentName name) {
            log.debug("onServiceDisconnected()");
            // With the worker cleared, getWorker and currentTask return null, so getTask falls
            // back to the cached state.
            worker = null;
            super.onServiceDisconnected(name);
        }
    }
}
