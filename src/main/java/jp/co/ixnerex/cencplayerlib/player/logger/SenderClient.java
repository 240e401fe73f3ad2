/*
 * Keeps JSON notification strings in a SQLite pool (pool.db) and drives SenderService, which posts
 * them to the configured URL. The settings JSON is stored in m_settings and loaded by the
 * constructor. It is then pushed to the LogWriter and, once the service is bound, to the service
 * as the same SenderSettings instance. The first dispatchSend registers a local broadcast receiver
 * and starts and binds the service. Later calls go straight to the bound service's start3.
 * addNotify trims the pool to MaxPoolCount and asks for an immediate flush once FlushPoolCount
 * rows are waiting, unless the service reports a failed post. Methods that touch the pool open
 * their own database handle and close it in a finally block.
 */
package jp.co.ixnerex.cencplayerlib.player.logger;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.IBinder;
import android.os.Messenger;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 運用データ送信用ユーティリティクラス
 *
 * Androidの端末環境において、JSONで表現されるデータをWebAPIのエンドポイントに送信するための
 * 一連の処理をラップしたクラス。
 *
 * 当クラスが送信用に受け付けるデータは、JSON形式の文字列とする。これを送信用データと呼称する。
 * 一連の処理フローは次のとおり。
 *
 * 1.	呼び出し元が、当クラスの{@link #addNotify addNotify}メソッドを用いて
 * 		送信用データを当クラスに渡す
 * 2.	当クラスは受理された送信用データを内部でプールしておく
 * 3.	定期的に以下の処理を実行する
 * 3-1.	プールにデータがあるかを確認する
 * 3-2.	プールにデータがある場合、WebAPIのエンドポイントにPOSTする
 * 3-3.	結果を確認し、成功の場合はプールを削除する
 * 			(成功以外の場合、プールを残す)
 * 4.	一定量の送信用データがプールされた時点で
 *		3.の処理を直ちに実行する
 *
 * 利用順序は次の通り。
 * 1.	ライブラリ設定をJSONで構成して {@link #saveSettings(String) saveSettings}メソッドで保存する。
 * 2.	{@link #addNotify(String) addNotify}メソッドで、送信用データをプールに追加する。
 * 3.	{@link #start() start}メソッドをコールして、送信サービスを開始する。
 * 	*** バックグラウンドのサービスとして送信処理を開始する。
 * 	*** メソッドは直ちに返される。
 * 4.	送信処理中のイベントを通知で受け取りたい場合は、
 *		{@link #setListener(SenderListener) setListener}メソッドでリスナーを設定する。
 * 5.	{@link #stop stop}メソッドで送信サービスを停止する。
 *
 * プールは SQLiteで実装している。
 *
 * 送信処理は以下の通り。
 * 	Content-Type ヘッダー は application/json で送信する。
 *
 *	送信先URLはライブラリ設定の URL で決定する。
 *	送信に成功した場合は、プールをクリアする。
 *
 *	正常応答は、HTTP 200 だけが有効である。
 */
public class SenderClient {
    /**
     * Shared by reference with the bound service, which reads the URL, intervals, limits and
     * credentials from it on each use.
     */
    protected SenderSettings settings = null;
    protected LogWriter logWriter = new LogWriter();
    protected Context context;
    private Messenger messenger;

    /**
     * Null until onServiceConnected runs. While it is null, dispatchSend starts and binds the
     * service instead of calling start3 directly.
     */
    protected SenderService service = null;
    private SenderReceiver receiver;
    private SenderListener listener;

    /**
     * Settings come from the last saved m_settings row, or from "{}" when there is none, so the
     * SenderSettings defaults apply until saveSettings is called.
     */
    public SenderClient(Context context) {
        this.context = context;
        this.settings = new SenderSettings();
        String json = getSettingsJson();
        applySettings(json);
    }

    /**
     * Listens for the action equal to SenderService's simple class name, which the service
     * broadcasts from resetWaitCount at the start of each idle wait.
     */
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter(SenderService.class.getSimpleName());
        receiver = new SenderReceiver();
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);

    }

    private void unregisterReceiver() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    /**
     * On binding, the current settings are handed to the service and its task is started with a
     * flush, so the first post runs with zero delay.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            SenderService.LocalBinder binder = (SenderService.LocalBinder) service;
            SenderClient.this.service = binder.getService();
            SenderClient.this.service.setSettings(SenderClient.this.settings);
            SenderClient.this.service.start3(true);
        }
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the reference makes the next dispatchSend start and bind the service again.
            SenderClient.this.service = null;
            SenderClient.this.messenger = null;
            unregisterReceiver();
        }
    };

    /**
     * Each row stores the JSON with the current formatted time. Trimming runs before the flush
     * check, so the count compared with FlushPoolCount never exceeds MaxPoolCount. With the
     * defaults, the 50th pooled row and every later one triggers dispatchSend(true).
     */
    public void addNotify(String json) {
        SQLiteDatabase db = DbHelper.openDatabase(context);
        try {

            String sql = "insert into t_notify (date,notify) values (?,?);";
            db.execSQL(sql, new String[]{DbHelper.formatDate(new Date()), json});
            logWriter.log(db, "AddNotify", "%s", json);

            trimPool(db);
            startIfPoolFull(db);
        } finally {
            db.close();
        }
    }

    public void clearNotify() {
        SQLiteDatabase db = DbHelper.openDatabase(context);
        try {
            db.execSQL("delete from t_notify;");
            logWriter.log(db, "ClearNotify", "");
        } finally {
            db.close();
        }
    }

    /**
     * Returns the settings column of the row with the highest id. It falls back to "{}" when the
     * table is empty or the column is null.
     */
    public String getSettingsJson() {
        SQLiteDatabase db = DbHelper.openDatabase(context);
        String json;
        try {
            json = "{}";
            Cursor c = db.rawQuery("select * from m_settings order by id desc limit 1;", new String[]{});
            if (c.moveToFirst()) {
                String str = c.getString(c.getColumnIndex("settings"));
                if (str != null) {
                    json = str;
                }
            }
            logWriter.log(db, "GetSettings", "%s", json);
        } finally {
            db.close();
        }
        return json;
    }

    /**
     * Returns -1 without contacting the service when no URL is configured. Otherwise it returns
     * dispatchSend's code: 2 when the service had to be started or the task starts with no delay,
     * 0 when a task was scheduled with a positive delay, and 3 when a task was already running.
     */
    public int postAll(boolean inImmediately) {
        SQLiteDatabase db = DbHelper.openDatabase(context);
        int rc;
        try {
            String url = settings.getUrl();
            if (url == null) {
                logWriter.log(db, "PostAll", "error(URL == null)");
                return -1;
            }
            logWriter.log(db, "PostAll", "inImmediately=%s", inImmediately ? "yes" : "no");
            // With inImmediately true, start3 stops any running task first, so 3 cannot come back
            // in that case.
            rc = dispatchSend(inImmediately);
            if (rc == 0) {
                logWriter.log(db, "PostAll", "Pending");
            } else if (rc == 3) {
                logWriter.log(db, "PostAll", "Uploading");
            } else if (rc == 2) {
                logWriter.log(db, "PostAll", "StartAsync");
            } else {
                logWriter.log(db, "PostAll", "unknown(%d)", rc);
            }
        } finally {
            db.close();
        }
        return rc;
    }

    /**
     * Only one settings row is kept because the table is emptied before the insert. A string that
     * fails JSON parsing is still stored, but the in-memory settings stay unchanged.
     */
    public void saveSettings(String json) {
        SQLiteDatabase db = DbHelper.openDatabase(context);
        try {
            db.execSQL("delete from m_settings;");
            String sql = "insert into m_settings (settings) values (?);";
            db.execSQL(sql, new String[]{json});
            applySettings(json);
            logWriter.log(db, "SetSettings", "%s", json);
        } finally {
            db.close();
        }
    }

    /**
     * Schedules a post after the remaining normal interval instead of flushing. If the service is
     * not yet bound, binding calls start3(true) anyway, so the first run has no delay.
     */
    public void start() {
        SQLiteDatabase db = DbHelper.openDatabase(context);
        try {
            logWriter.log(db, "StartService", "");
            dispatchSend(false);
        } finally {
            db.close();
        }
    }

    /**
     * Does nothing until the service is bound. The service was both started and bound, so
     * unbinding alone would leave it running; stopService is called too, and its onDestroy then
     * quits the task thread.
     */
    public void stop() {
        if (service != null) {
            SQLiteDatabase db = DbHelper.openDatabase(context);
            try {
                logWriter.log(db, "StopService", "");
                context.unbindService(connection);
                Intent intent = new Intent(context, SenderService.class);
                context.stopService(intent);
                this.service = null;
                unregisterReceiver();
            } finally {
                db.close();
            }
        }
    }

    /**
     * Keeps the MaxPoolCount rows with the latest date text and deletes the rest, including rows
     * already marked as sending. With the default 100, inserting a 101st row removes the oldest
     * one.
     */
    protected void trimPool(SQLiteDatabase db) {
        String sql = "delete from t_notify where not (id in (select id from t_notify order by date desc limit ?))";
        db.execSQL(sql, new Object[]{settings.getMaxPoolCount()});
    }

    protected void startIfPoolFull(SQLiteDatabase db) {
        // While the bound service's last post has failed, adds do not force a flush, so a failing
        // endpoint is retried only at the retry interval.
        boolean isFailed = service != null && service.isFailed();
        if (!isFailed) {
            Cursor c = db.rawQuery("select count(*) from t_notify", new String[]{});
            try {
                if (c.moveToFirst()) {
                    int count = c.getInt(0);
                    if (count >= settings.getFlushPoolCount()) {
                        dispatchSend(true);
                    }
                }
            } finally {
                c.close();
            }
        }
    }

    public void setListener(SenderListener listener) {
        this.listener = listener;
    }

    /**
     * When no service is bound, this registers the receiver, then starts and binds the service. It
     * returns 2 because the real start3 call happens later, in onServiceConnected.
     */
    protected int dispatchSend(boolean withFlush) {
        int rc;
        if (service == null) {
            registerReceiver();
            Intent intent = new Intent(context, SenderService.class);
            context.startService(intent);
            context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
            rc = 2;
        } else {
            rc = service.start3(withFlush);
        }
        return rc;
    }

    /**
     * On malformed JSON the previous settings stay in effect and nothing is logged.
     */
    protected void applySettings(String json) {
        try {
            settings.parse(json);
            logWriter.apply(settings);
            if (service != null) {
                service.setSettings(settings);
            }
        } catch (JSONException ignored) {
        }
    }


    /**
     * Writes each entry to t_log and/or logcat, depending on the settings, then prunes old t_log
     * rows. Until apply is called, both outputs are off and pruning is disabled.
     */
    public static class LogWriter {
        protected int logDays = -1;
        protected boolean logToDb = false;
        protected boolean logToOs = false;

        /**
         * The action name doubles as the logcat tag. Pruning runs on every call, even when
         * database logging is off.
         */
        public void log(SQLiteDatabase db, String actionName, String format, Object... args) {
            String desc = String.format(format, args);
            if (logToDb) {
                String sql = "insert into t_log (date,action,desc) values (?,?,?);";
                db.execSQL(sql, new String[]{DbHelper.formatDate(new Date()), actionName, desc});
            }
            if (logToOs) {
                Log.i(actionName, desc);
            }

            deleteOld(db);
        }

        protected void deleteOld(SQLiteDatabase db) {
            if (logDays > 0) {
                Calendar now = Calendar.getInstance();

                long nowMillis = now.getTimeInMillis();
                // With logDays 1 the cutoff is now minus 86,400,000 ms. Rows are compared with the
                // cutoff as text produced by DbHelper.formatDate.
                long agoMillis = nowMillis - 1000L * 60 * 60 * 24 * logDays;
                String sql = "delete from t_log where date<?;";
                db.execSQL(sql, new String[]{DbHelper.formatDate(new Date(agoMillis))});
            }
        }

        public void apply(SenderSettings settings) {
            logDays = settings.getLogDays();
            logToDb = settings.isLogToDb();
            logToOs = settings.isLogToOs();
        }
    }

    /**
     * Reads typed values from the parsed JSON, returning the given default whenever a key is
     * missing or holds a value of another type.
     */
    public static class SenderSettings {
        protected JSONObject json = new JSONObject();

        protected String getAccount() {
            return getString("Account", null);
        }

        protected int getIntervalMillis() {
            return getNumber("DefaultIntervalMilliseconds", 100).intValue();
        }

        protected int getFlushPoolCount() {
            return getNumber("FlushPoolCount", 50).intValue();
        }

        protected int getMaxPoolCount() {
            return getNumber("MaxPoolCount", 100).intValue();
        }

        protected int getMaxSendCountPerPost() {
            return getNumber("MaxSendCountPerPost", 100).intValue();
        }

        protected String getPassword() {
            return getString("Password", null);
        }

        protected int getRetryIntervalMillis() {
            return getNumber("RetryIntervalMilliseconds", 1000).intValue();
        }

        public int getTimeoutSeconds() {
            return getNumber("TimeoutSeconds", 5).intValue();
        }

        protected String getUrl() {
            return getString("URL", null);
        }

        protected Number getNumber(String key, Number defaultValue) {
            return getValue(key, defaultValue, Number.class);
        }

        /**
         * json.get throws JSONException for a missing key, which is caught so the default comes
         * back. A value of the wrong type, such as the string "100" for FlushPoolCount, also
         * yields the default.
         */
        protected <T> T getValue(String key, T defaultValue, Class<T> clazz) {
            if (json != null) {
                try {
                    Object value = json.get(key);
                    if (value != null && clazz.isInstance(value)) {
                        return clazz.cast(value);
                    }
                } catch (JSONException ignored) {
                }
            }
            return defaultValue;
        }

        protected String getString(String key, String defaultValue) {
            return getValue(key, defaultValue, String.class);
        }

        protected int getLogDays() {
            return getNumber("logDays", 1).intValue();
        }

        public boolean isLogToDb() {
            // Database and logcat logging both default to on once settings are applied.
            return getValue("logToDB", true, Boolean.class);
        }

        public boolean isLogToOs() {
            return getValue("logToOS", true, Boolean.class);
        }

        /**
         * The stored object is replaced only if parsing succeeds; on JSONException the previous
         * values remain.
         */
        protected void parse(String json) throws JSONException {
            this.json = new JSONObject(json);
        }
    }

    public interface SenderListener {
        public void onRefresh();
    }

    /**
     * Runs when the service starts an idle wait. It notifies the listener and sets the service's
     * wait count to 0, which cuts that wait short so the post follows at once.
     */
    public class SenderReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (listener != null) {
                listener.onRefresh();
            }
            if(service!=null){
                service.setWaitCount(0);
            }
        }
    }

    /**
     * Each openDatabase call builds a new helper and returns a writable handle that the caller
     * must close.
     */
    static class DbHelper {
        public static SQLiteDatabase openDatabase(Context context) {
            PoolDatabaseHelper helper = new PoolDatabaseHelper(context);
            return helper.getWritableDatabase();
        }

        public static String formatDate(Date date) {
            // A new formatter is built per call. The text uses the default locale and includes
            // milliseconds and the zone offset.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS Z", Locale.getDefault());
            return sdf.format(date);
        }

        public static class PoolDatabaseHelper extends SQLiteOpenHelper {
            public PoolDatabaseHelper(Context context) {
                super(context, "pool.db", null, 1);
            }

            @Override
            public void onCreate(SQLiteDatabase db) {
                String sql;
                // The service sets sending to 1 on rows taken into the current post, and rows with
                // sending=1 are deleted after a successful response.
                sql = "CREATE TABLE IF NOT EXISTS t_notify (id INTEGER PRIMARY KEY AUTOINCREMENT,date TEXT,notify TEXT,sending INTEGER)";
                db.execSQL(sql);
                sql = "CREATE TABLE IF NOT EXISTS m_settings (id INTEGER PRIMARY KEY AUTOINCREMENT,settings TEXT)";
                db.execSQL(sql);
                sql = "CREATE TABLE IF NOT EXISTS t_log (id INTEGER PRIMARY KEY AUTOINCREMENT,date TEXT,action TEXT,desc TEXT)";
                db.execSQL(sql);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldv, int newv) {

            }
        }
    }
}
