/*
 * Shows progress for one file copy or move request read from the launching Intent. parseIntent
 * builds a CopyRequest, fills the ProgressPanel and binds the CopyTaskController to the service
 * task by its ticket. Controller notifications are reposted through a Handler, so updateProgress
 * runs on the UI thread. On success or cancellation the activity shows a toast and finishes with a
 * result code; on error it opens a dialog, and closing that dialog finishes the activity. Back and
 * the cancel button both open the confirm-cancel dialog, and all dialogs are created through
 * DialogManager by DialogAction id.
 */
package jp.co.ixnerex.toaster.content.copy.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import activity.TrackedActivity;
import filecopy.CopyItem;
import filecopy.CopyProgress;
import filecopy.CopyResult;
import filecopy.TaskState;
import app.dialog.DialogManager;
import app.dialog.DialogStation;
import app.dialog.StationProvider;
import app.logging.TaggedLogger;
import resources.LayoutIds;
import util.EnumHelper;

import java.io.File;
import java.util.Observable;
import java.util.Observer;

/**
 * ファイルコピーの進捗を表示するアクティビティ。
 */
public class CopyProgressActivity extends TrackedActivity
{
    /**
     * {@link DialogAction} に設定するダイアログを提供するクラス。
     */
    private final DialogManager dialogs = DialogManager.create(this, new StationProvider() {
        @Override
        public DialogStation newStation(int id) {
            // Maps a dialog id from showDialog back to a station. Ids without a case here, such as
            // Default, yield null.
            switch (DialogAction.fromInt(id)) {
            case CONFIRM_CANCEL: return new ConfirmCancelDialog(controller);
            case ERROR_RESULT: return new CancelDialogListener();
            }
            return null;
        }
    });
    
    /**
     * 移動/コピー操作用のリクエストを読み取るための {@link Intent} を解析するクラス。
     */
    public static class CopyRequest {
        /** コピー要求チケット */
        final long ticket;
        /** コピー要求 */
        final CopyItem job;
        
        public CopyRequest(long ticket, CopyItem job) {
            this.ticket = ticket;
            this.job = job;
        }
        
        /** Intent からリクエストを生成する */
        public static CopyRequest fromIntent(Intent intent) {
            Uri data = intent.getData();
            if (data == null) {
                return null; // file URI 必須
            }
            String scheme = data.getScheme();
            // Only file URIs are accepted, because the source is built as a File from the URI
            // path.
            if (!"file".equals(scheme)) {
                return null; // file URI 以外は不許可
            }
            //noinspection ConstantConditions
            CopyItem job = new CopyItem(
                new File(data.getPath()),
                new File(intent.getStringExtra("to")),
                intent.getBooleanExtra("move", false)
            );
            return new CopyRequest(intent.getLongExtra("ticket", 0L), job);
        }
        
        /** このリクエストを投入した Intent を生成する */
        public Intent createIntent(Context context) {
            return fillIntent(new Intent(context, CopyProgressActivity.class));
        }
        
        /** 既存の Intent にリクエス登録を行う */
        public Intent fillIntent(Intent intent) {
            // Writes the same keys that fromIntent reads, with the move flag taken from
            // isRecursive(), so fromIntent can rebuild the request from this Intent.
            return intent
                .setData(Uri.fromFile(job.getSource()))
                .putExtra("to", job.getDestination().getPath())
                .putExtra("move", job.isRecursive())
                .putExtra("ticket", ticket);
        }
        
        /** リクエストからタスクを生成する */
        public TaskState toTask() {
            return TaskState.of(ticket, job);
        }
    }
    
    /**
     * アクティビティを終了するための結果コード。
     */
    public static enum ResultCode implements EnumHelper.IntCoded {
        /** デフォルトの結果。 */
        DEFAULT(RESULT_CANCELED),
        /** コピーの完了に気づかれたとき */
        CONFIRMED_END(RESULT_OK),
        /** コピーの取りやめに気づかれたとき */
        CONFIRMED_CANCEL(RESULT_FIRST_USER);
        
        /**
         * The Android result value sent: DEFAULT sends RESULT_CANCELED (0), CONFIRMED_END sends
         * RESULT_OK (-1) and CONFIRMED_CANCEL sends RESULT_FIRST_USER (1).
         */
        private final int code;
        
        private ResultCode(int code) {
            this.code = code;
        }
        
        @Override
        public int toInt() {
            return code;
        }
    }
    
    private final TaggedLogger log = TaggedLogger.forObject(this);
    
    /**
     * コピータスクの実行に関与するコントローラ。
     */
    private final CopyTaskController controller = new CopyTaskController(this);
    
    /**
     * コピータスクの進捗を監視するオブザーバ
     */
    private final ProgressObserver progressObserver = new ProgressObserver();
    
    /**
     * コピータスクの進捗を利用者に対して表示する状態を管理するパネル。
     */
    private final ProgressPanel progressPanel = new ProgressPanel(this);
    
    /**
     * Starts as move mode until parseIntent replaces it with the request's own mode.
     */
    private OperationMode mode = OperationMode.of(true);
    
    /**
     * 最後に受信したタスクの進捗状態。
     */
    private CopyResult lastStatus;
    
    /**
     * UI 操作要求を UI スレッドに委譲するための要求キュー。
     */
    private Handler uiHandler;
    
    @Override
    public void onBackPressed() {
        // Back does not finish directly. It asks for confirmation, and the activity ends only once
        // the task reports a final state.
        DialogAction.CONFIRM_CANCEL.showOn(getActivity());
    }
    
    private Activity getActivity() {
        return this;
    }
    
    private Context getContext() {
        return this;
    }
    
    /**
     * 進捗状態が変化したときの通知を受け取るオブザーバ。
     */
    private class ProgressObserver implements Observer {
        @Override
        public void update(Observable observable, Object data) {
            // Only posts a task here; the view work happens later in updateProgress on the
            // Handler's thread.
            scheduleUpdate();
        }
    }
    
    /**
     * {@link ProgressObserver} の通知を UI スレッド上で受け取るようにするための {@link Runnable}。
     */
    private class ScheduledUpdate implements Runnable {
        @Override
        public void run() {
            updateProgress();
        }
    }
    
    /**
     * エラーメッセージの表示に使うダイアログ。
     */
    private class CancelDialogListener extends AbstractErrorDialog {
        @Override
        public void onCancel(DialogInterface dialog) {
            // removeDialog drops the managed dialog, so the activity keeps no reference to it
            // while finishing.
            removeDialog(resultAction.toInt());
            finishWithResult(ResultCode.CONFIRMED_CANCEL);
        }
    }
    
    private CancelDialogListener getCancelDialog() {
        // Casts the station that DialogManager holds for ERROR_RESULT; the provider above creates
        // that station as a CancelDialogListener.
        return (CancelDialogListener) dialogs.getStation(DialogAction.ERROR_RESULT.toInt());
    }
    
    private void finishWithResult(ResultCode result) {
        log.debug("finishWithResult() " + result);
        // Releasing first removes all observers, so any updates still queued on the Handler return
        // early in updateProgress.
        controller.release();
        // Returns the launching Intent as result data, which gives the caller back the request's
        // ticket and paths.
        setResult(result.toInt(), getIntent());
        finish();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        log.debug("onCreate()");
        super.onCreate(savedInstanceState);
        // Created before parseIntent, because binding the controller can trigger notifications
        // that post to this Handler.
        uiHandler = new Handler();
        // Must run before setContentView, since Android requires window features to be requested
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.copyProgress);
        bindCancelButton();
        if (!parseIntent(getIntent())) {
            // A missing or non-file URI ends the activity with RESULT_CANCELED.
            finishWithResult(ResultCode.DEFAULT);
        }
    }
    
    /**
     * キャンセルボタンとリスナーを関連付ける。
     */
    private void bindCancelButton() {
        ((Button) findViewById(android.R.id.button1)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogAction.CONFIRM_CANCEL.showOn(getActivity());
            }
        });
    }
    
    /**
     * Intent からコピー要求を読み取る。
     *
     * @param intent 処理対象の Intent
     *
     * @return コピー要求を読み取れたかどうか
     */
    private boolean parseIntent(Intent intent) {
        CopyRequest request = CopyRequest.fromIntent(intent);
        if (request == null) {
            return false;
        }
        // The move flag decides which success and cancel messages updateProgress uses.
        mode = OperationMode.of(request.job.isRecursive());
        progressPanel.showRequest(request.job);
        // Shows an unknown-progress state until the first real update arrives.
        progressPanel.showStatus(CopyProgress.NONE);
        // The observer is added before setTask, so the notification that setTask sends already
        // schedules an update.
        controller.addObserver(progressObserver);
        controller.setTask(request.toTask());
        // Binding comes last, so the service connection only reports task changes once the panel
        // and observer are in place.
        controller.attach(request.ticket);
        return true;
    }
    
    /**
     * 状態更新を UI スレッド上で行うようにスケジューリングする。
     */
    private void scheduleUpdate() {
        // Posts a new Runnable for each notification. Several can queue up, and the lastStatus
        // check in updateProgress skips repeated states.
        uiHandler.post(new ScheduledUpdate());
    }
    
    /**
     * 処理結果メッセージを表示してこのアクティビティを終了する。
     *
     * @param result アクティビティの結果コード
     * @param message メッセージのリソースID
     */
    private void showResultToast(ResultCode result, int message) {
        // The message resource is a format string, filled in with the file name currently on
        // display.
        String text = getString(message, progressPanel.getDisplayName());
        Toast.makeText(getContext(), text, Toast.LENGTH_LONG).show();
        finishWithResult(result);
    }
    
    /**
     * コピータスクから受け取った現在の進捗状態を画面に反映する。
     */
    private void updateProgress() {
        // After finishWithResult or onDestroy the observers are gone, so late queued updates stop
        // here.
        if (controller.hasNoObservers()) {
            // すでにオブザーバが外れている場合は更新を無視する
            return;
        }
        TaskState task = controller.getTask();
        if (task == null) {
            return;
        }
        // Progress is redrawn on every update, even when the state has not changed.
        progressPanel.showStatus(task.progress);
        // Compared by reference, so only a different state object goes on to the result handling.
        if (lastStatus == task.state) {
            // 同一結果が来たら無視する
            return;
        }
        lastStatus = task.state;
        ResultCode result;
        int message;
        switch (task.state.getStatus()) {
        // Any status other than the three handled below keeps the activity open.
        default: return;
        case SUCCEEDED:
            result = ResultCode.CONFIRMED_END;
            message = mode.succeededMessage();
            break;
        case CANCELLED:
            result = ResultCode.CONFIRMED_CANCEL;
            message = mode.cancelledMessage();
            break;
        case ERROR:
            DialogAction action = DialogAction.ERROR_RESULT;
            // Removing the dialog forces onCreateDialog to build it again, so the message set on
            // the next line is shown instead of an earlier one.
            action.dismissFrom(getActivity());
            getCancelDialog().message = task.state.getMessage();
            action.showOn(getActivity());
            return;
        }
        showResultToast(result, message);
    }
    
    @Override
    protected Dialog onCreateDialog(int id) {
        // Ids the base class can build are left to it; all other ids go to DialogManager.
        Dialog dialog = super.onCreateDialog(id);
        if (dialog != null) {
            return dialog; // let super class to create
        }
        return dialogs.obtainDialog(id);
    }
    
    @Override
    protected void onDestroy() {
        log.debug("onDestroy()");
        // Also releases here for the case where the activity is destroyed without going through
        // finishWithResult.
        controller.release();
        super.onDestroy();
    }
    
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
        // Hands the prepared dialog to DialogManager so it can keep the current instance for each
        // id.
        dialogs.storeDialog(id, dialog);
    }
}
