/*
 * Narrows AsyncTask to a single argument: execute1 passes one param to execute, and doInBackground
 * hands only params[0] to doInBackground1, ignoring any further arguments.
 */
package jp.co.ixnerex.toolbox.os;

import android.os.AsyncTask;

public abstract class SimpleAsyncTask<Param, Progress, Result>
        extends AsyncTask<Param, Progress, Result> {
    @Override
    protected Result doInBackground(Param... params) {
        return doInBackground1(params[0]);
    }

    /**
     * バックグラウンド処理を行う。
     * @param param AsyncTask.execute に渡される引数。
     */
    abstract protected Result doInBackground1(Param param);

    /**
     * バックグラウンド処理の開始要求を行う。
     * @param param バックグラウンド処理に渡される引数。
     */
    public void execute1(Param param) {
        execute(param);
    }
}
