/*
 * Background service that periodically posts pooled notifications from pool.db to the configured
 * URL on its own HandlerThread. SenderClient binds to it, supplies settings through setSettings
 * and schedules work through start3. start3 either starts a task after a computed delay or reports
 * that one is already running. Each run marks the oldest rows as sending and loads a JSON object
 * from them. It then posts that object with basic authentication, deletes the marked rows on a 200
 * response, and reschedules itself using the normal or retry interval. The failed flag,
 * lastPostDate and waitCount are read and written both by the task thread and by callers on other
 * threads.
 */
package jp.co.ixnerex.cencplayerlib.player.logger;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.util.Base64;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.Date;

import org.json.JSONObject;

public class SenderService extends Service {
    final String logTag = "SenderService";
    /**
     * Non-null while a task chain exists. The running task checks it before rescheduling itself.
     */
    protected HandlerThread taskThread;
    protected SenderClient.LogWriter logWriter = new SenderClient.LogWriter();
    protected SenderClient.SenderSettings settings = new SenderClient.SenderSettings();
    protected boolean posting = false;
    protected boolean failed = false;
    /**
     * Starts at construction time, so a first non-flush computeDelay waits roughly the full
     * interval.
     */
    protected Date lastPostDate = new Date();

    protected boolean flushRequested = false;
    private final IBinder binder = new LocalBinder();

    /**
     * Countdown for the task's idle wait, in loop steps of about one millisecond each.
     * SenderClient's receiver sets it to 0 to end a wait early.
     */
    private int waitCount = 100;

    public class LocalBinder extends Binder {
        SenderService getService(){
            return SenderService.this;
        }
    }

    private void logEvent(String actionName, String format, Object... args) {
        SQLiteDatabase db = SenderClient.DbHelper.openDatabase(getApplicationContext());
        try {
            logWriter.log(db, actionName, format, args);
        } finally {
            db.close();
        }
    }

    /**
     * Creates a new HandlerThread on every call. The runnable reposts itself on the same handler
     * after each run.
     */
    private void startTask(long delay) {
        taskThread = new HandlerThread("taskThread");
        taskThread.start();
        Handler h = new Handler(taskThread.getLooper());
        Runnable task = new Runnable() {
            @Override
            public void run() {
                String wcLog;
                // hasPending also marks the oldest rows as sending before checking them.
                if (hasPending()) {
                    wcLog = "NOWAIT";
                } else {
                    // resetWaitCount broadcasts to SenderClient, whose receiver zeroes the count.
                    // Without that, the loop below runs about 100 one-millisecond sleeps.
                    resetWaitCount();

                    // setWaitCount(0) が呼ばれるか、カウントが尽きるまで待つ
                    while(decrementWaitCount() > 0){
                        try{
                            Thread.sleep(1);
                        }catch (InterruptedException e){
                            e.printStackTrace();
                        }
                    }
                    wcLog = String.valueOf(waitCount);
                }
                Log.d("WaitCount",wcLog);

                try {
                    // Codes from postPending: 1 means success, 0 means no marked data, and -1
                    // means a missing URL or a failed post. Exceptions are caught and logged so
                    // the rescheduling below still runs.
                    int rc = postPending();
                    if (rc == 0) {
                        logEvent("SenderService", "NoData");
                    } else if (rc == -1) {
                        logEvent("SenderService", "Error, wait %d msec", computeDelay());
                    } else if (rc == 1) {
                        logEvent("SenderService", "Send data succeeded");
                    } else {
                        logEvent("SenderService", "rc:%d", rc);
                    }
                } catch (Exception e) {
                    logEvent("SenderService", "run excetption:%s", stackTraceToString(e));
                }
                // After stopTask this field is null and the chain ends. postJson has just reset
                // lastPostDate, so the next run follows after about one full interval: 100 ms by
                // default, or 1000 ms after a failure.
                if (taskThread != null) {
                    long nextDelay = computeDelay();

                    h.postDelayed(this, nextDelay);
                }
            }
        };
        h.postDelayed(task, delay);
    }

    /**
     * Returns the value before decrementing. Starting from 100, the loop body runs 100 times and
     * the count ends at -1; a count set to 0 ends the loop at the next check.
     */
    private int decrementWaitCount(){
        return waitCount--;
    }

    private String stackTraceToString(Exception e) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

    private void resetWaitCount(){
        waitCount = 100;

        Intent intent = new Intent(SenderService.class.getSimpleName());
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Called only after a 200 response, removing every row currently marked as sending.
     */
    protected void clearSending(SQLiteDatabase db) {
        db.execSQL("delete from t_notify where sending=1;");
        logWriter.log(db, "clearSendingNotify", "");
    }

    /**
     * Iterates every marked row but keeps only the last one whose notify text parses. Rows that
     * fail to parse are skipped, and with no marked rows the result is an empty object.
     */
    protected JSONObject loadPending(SQLiteDatabase db) {
        String json;
        JSONObject pendingObj = new JSONObject();
        Cursor c = db.rawQuery("select id,notify from t_notify where sending=1;", new String[]{});
        try {
            while (c.moveToNext()) {
                json = c.getString(c.getColumnIndex("notify"));
                try {
                    pendingObj = new JSONObject(json);
                } catch (Exception ignored) {
                }
            }
        } finally {
            c.close();
        }
        return pendingObj;
    }

    /**
     * True only when the loaded object has at least one key, so a row holding "{}" counts as no
     * data.
     */
    public boolean hasPending() {
        SQLiteDatabase db = SenderClient.DbHelper.openDatabase(getApplicationContext());
        try {
            markSending(db);
            return loadPending(db).keys().hasNext();
        } finally {
            db.close();
        }
    }

    public boolean isFailed() {
        return failed;
    }

    /**
     * Marks the oldest MaxSendCountPerPost rows by date text. Rows that were already marked keep
     * sending=1.
     */
    protected void markSending(SQLiteDatabase db) {
        String sql = "update t_notify set sending=1 where id in (select id from t_notify order by date limit ?);";
        db.execSQL(sql, new String[]{Integer.toString(settings.getMaxSendCountPerPost())});
        logWriter.log(db, "markSendingNotify", "");
    }

    protected int postPending() {
        SQLiteDatabase db = SenderClient.DbHelper.openDatabase(getApplicationContext());
        try {
            // Set before anything else, so computeDelay measures from this attempt even when there
            // is no data or no URL.
            lastPostDate = new Date();
            markSending(db);
            String url;
            JSONObject pendingObj = loadPending(db);
            if (pendingObj.length() > 0) {
                String json = pendingObj.toString();
                url = settings.getUrl();
                if (url == null) {
                    logWriter.log(db, "postNotify", "error(URL == null)");
                    return -1;
                }
                posting = true;
                try {
                    boolean ok = postJson(db, url, json);
                    if (ok) {
                        logWriter.log(db, "postNotify", "succeeded");
                        return 1;
                    } else {
                        logWriter.log(db, "postNotify", "post failed");
                        return -1;
                    }
                } finally {
                    posting = false;
                }
            } else {
                logWriter.log(db, "postNotify", "no data");
                return 0;
            }
        } finally {
            db.close();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        logEvent(logTag, "onBind");
        return binder;
    }

    @Override
    public void onCreate() {
        logEvent(logTag, "create");
    }

    @Override
    public void onDestroy() {
        logEvent(logTag, "onDestroy");
        shutdown();
    }

    @Override
    public void onRebind(Intent intent) {
        logEvent(logTag, "onRebind");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        logEvent(logTag, "onStartCommand");
        // START_STICKY asks the system to recreate the service if it is killed. No task starts
        // here; tasks start only through start3.
        return START_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        logEvent(logTag, "onUnbind");
        // Returning true makes the system call onRebind for later binds.
        return true;
    }

    protected boolean postJson(SQLiteDatabase db, String url, String json) {
        HttpURLConnection conn = null;

        boolean ok = false;
        OutputStream os = null;

        int tsSec = settings.getTimeoutSeconds();

        StringBuilder sb = new StringBuilder();
        // A missing Account or Password is appended as the text "null".
        sb.append(settings.getAccount());
        sb.append(":");
        sb.append(settings.getPassword());
        String authSrc = sb.toString();

        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestProperty("Authorization", "Basic " + Base64.encodeToString(authSrc.getBytes(), Base64.NO_WRAP));
            // The default TimeoutSeconds of 5 gives 5000 ms for both connect and read.
            int tsMilliSec = tsSec * 1000;
            conn.setConnectTimeout(tsMilliSec);
            conn.setReadTimeout(tsMilliSec);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");

            // Redirects are not followed, so a 3xx response fails the status check below.
            conn.setInstanceFollowRedirects(false);

            conn.setRequestProperty("Content-Type", "application/json");

            conn.connect();
            // A write failure is only printed; the response code is still read, and any error
            // there is caught below as a failed post.
            try {
                os = conn.getOutputStream();
                os.write(json.getBytes(StandardCharsets.UTF_8));
                os.flush();
                Log.d("debug", "flush");
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (os != null) {
                    os.close();
                }
            }
            int status = conn.getResponseCode();
            // Any status other than 200 becomes an exception, so logError sets failed and the
            // pooled rows are kept.
            if (status != 200) {
                throw new Exception(MessageFormat.format("HttpResponse{0}", status));
            }
            logResponse(db, "postRequest", status);

            conn.disconnect();
            ok = true;
        } catch (Exception ex) {
            logError(db, "postRequest", ex);
        } finally {
            // 成功時は切断済み
            if (!ok && conn != null) {
                conn.disconnect();
            }
        }
        // Updated again after the request, so the next delay is measured from the end of the
        // attempt.
        lastPostDate = new Date();
        return ok;
    }

    public void stopTask() {
        if (taskThread != null) {
            // Quitting the looper discards any delayed run still queued on it.
            taskThread.quit();
            taskThread = null;
            flushRequested = false;
            logEvent(logTag, "stop task");
        }
    }

    public void setSettings(SenderClient.SenderSettings settings) {
        this.settings = settings;
        logWriter.apply(settings);
    }

    public void setWaitCount(int v){
        this.waitCount = v;
    }

    /**
     * A flush stops any running task and starts a new one with zero delay, returning 2. Without a
     * flush, an existing task gives 3. Otherwise the remaining interval decides: a 100 ms interval
     * with 40 ms elapsed gives a 60 ms delay and returns 0, while a delay of 0 or less returns 2.
     */
    public int start3(boolean setFlush) {
        int rc;
        if (setFlush) {
            stopTask();
            flushRequested = true;
        }
        if (taskThread == null) {
            long delay;
            if (setFlush) {
                delay = 0;
            } else {
                delay = computeDelay();
            }
            if (delay <= 0) {
                rc = 2;
            } else {
                rc = 0;
            }
            startTask(delay);
            logEvent(logTag, "start task");
        } else {
            rc = 3;
        }
        return rc;
    }

    public void shutdown() {
        stopTask();
        stopSelf();
    }

    protected void logError(SQLiteDatabase db, String actionName, Exception ex) {
        logWriter.log(db, actionName, "error:%s", ex.toString());
        failed = true;
    }

    /**
     * A status of 300 or more marks the attempt failed and keeps the pool; a lower status clears
     * the marked rows and resets failed. postJson calls this only for status 200.
     */
    protected void logResponse(SQLiteDatabase db, String actionName, int status) {
        logWriter.log(db, actionName, "status:%d", status);

        if (status >= 300) {
            failed = true;
        } else {
            clearSending(db);
            failed = false;
        }
    }

    /**
     * The interval minus the time elapsed since lastPostDate, using RetryIntervalMilliseconds
     * after a failure. For example, a 1000 ms retry interval with 1500 ms elapsed gives -500,
     * which start3 treats as an immediate start.
     */
    protected long computeDelay() {

        long delay;
        if (lastPostDate != null) {
            Date now = new Date();
            long elapsed = now.getTime() - lastPostDate.getTime();
            long postInterval;
            if (failed) {
                postInterval = settings.getRetryIntervalMillis();
            } else {
                postInterval = settings.getIntervalMillis();
            }
            delay = postInterval - elapsed;
        } else {
            delay = 0;
        }

        return delay;
    }
}
