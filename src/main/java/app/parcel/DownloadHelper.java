/*
 * Supports bulk file downloading over HTTP. Plain synchronous helpers fetch a JSON document, a
 * whole file or HEAD content lengths, each failing soft by returning null, false or an empty map.
 * A download list maps each item (source URL plus a path under a destination directory) to its
 * size; it is stored as downloadinfo.json in that directory, and sizes of files already on disk
 * can be measured against it. Download options come from shared preferences, falling back to
 * DownloadSettings. The instance method download() fetches one file with range resume, reporting
 * to registered listeners and polling DebugLog flags for cancel and pause.
 */
package app.parcel;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import com.google.android.exoplayer2.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.offline.StringIds;
import app.download.settings.DownloadSettings;
import jp.co.ixnerex.cencplayerlib.offline.core.OfflineUtils;

public class DownloadHelper {
    // ダウンロード進捗通知用リスナー
    public interface ProgressListener {
        /**
         * elapsedSize is the running byte total that the caller of download() passes in as
         * previousTotalSize and that grows with each chunk, so it can span several files;
         * totalSize is passed through unchanged.
         */
        void onProgress(int linkageId, long elapsedSize, long totalSize);
    }

    // ダウンロード進捗通知用リスナー
    private final static List<ProgressListener> listeners = new CopyOnWriteArrayList<>();

    // ダウンロード結果
    private static final int SUCCESS = 0; // ダウンロード成功
    private static final int FAILED = 1; // ダウンロード失敗
    private static final int PENDING = 2; // 一時停止中
    private static final int CANCEL = 3; // キャンセル完了

    // ログ汎用
    private static final String logTag = "g";

    // ダウンロードアイテム
    public static class DownloadItem {
        /**
         * Relative to a destination directory: getDownloadedSizes joins them as dstPath + "/" +
         * path.
         */
        public String url = "";
        public String path = "";
    }

    // ダウンロード状態
    public static class DownloadStatus {
        public long totalSize = 0; // 全データ容量
        public long downloadedSize = 0; // ダウンロード済み容量
        public boolean allowPlayback = false; // 再生を許可
    }

    // progressリスナー追加
    public void addListener(ProgressListener listener) {
        // Although an instance method, it adds to the shared static list, so the listener hears
        // progress from downloads run by any instance.
        listeners.add(listener);
    }

    // progress-listener削除
    public void removeListener(ProgressListener listener) {
        listeners.remove(listener);
    }

    // WiFiのみ設定読み込み
    public static boolean isDownloadOnWifiOnly(Context context) {
        final SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
        // A value stored under the resIdHAlt2 preference key wins; the DownloadSettings Wi-Fi flag
        // is used only while that key is absent.
        return preference.getBoolean(context.getString(StringIds.resIdHAlt2), DownloadSettings.openReader(context).isWifi());
    }

    // JSONの同期的取得
    public static JSONObject fetchJson(Context context, String url) {
        // The whole body is buffered in memory and decoded as UTF-8 before parsing; a connection
        // error, an HTTP error status (getInputStream throws) or invalid JSON all end in null.
        try {
            final HttpURLConnection http = (HttpURLConnection) (new URL(url)).openConnection();
            http.setRequestMethod("GET");
            http.setRequestProperty("User-Agent", OfflineUtils.buildUserAgent(context));
            http.connect();

            final InputStream is = http.getInputStream();
            final ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int nr = 0;
            final byte[] buf = new byte[8192];
            while (-1 != (nr = is.read(buf, 0, buf.length))) {
                baos.write(buf, 0, nr);
            }
            final String data = new String(baos.toString("UTF-8"));
            baos.close();
            is.close();

            return new JSONObject(data);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // ファイルの同期的ダウンロード
    public static boolean downloadFile(Context context, String url, String filePath) {
        try {
            final HttpURLConnection http = (HttpURLConnection) (new URL(url)).openConnection();
            http.setRequestMethod("GET");
            http.setRequestProperty("User-Agent", OfflineUtils.buildUserAgent(context));
            http.connect();

            final InputStream is = http.getInputStream();
            // false means the file is truncated and rewritten from the start, not appended to.
            final FileOutputStream fos = new FileOutputStream(new File(filePath), false);
            int nr = 0;
            final byte[] buf = new byte[8192];
            while (-1 != (nr = is.read(buf, 0, buf.length))) {
                fos.write(buf, 0, nr);
            }
            fos.close();
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    // コンテント長の同期的取得
    public static HashMap<DownloadItem, Long> fetchContentLengths(Context context, HashMap<DownloadItem, Long> downloadList) {
        // Sends one HEAD request per item; the sizes in the input map are ignored. An item whose
        // response has no Content-Length header is left out of the result, while any exception
        // clears everything collected so far, so callers get either all found lengths or an empty
        // map.
        final HashMap<DownloadItem, Long> response = new HashMap<DownloadItem, Long>();
        for (final HashMap.Entry<DownloadItem, Long> ent : downloadList.entrySet()) {
            final DownloadItem item = ent.getKey();
            final String url = item.url;
            try {
                final HttpURLConnection http = (HttpURLConnection) (new URL(url)).openConnection();
                http.setRequestMethod("HEAD");
                http.setRequestProperty("User-Agent", OfflineUtils.buildUserAgent(context));
                http.connect();

                // Header fields are indexed from 0 until getHeaderField returns null; the loop
                // stops at the first Content-Length, matched case-insensitively.
                for (int i = 0; ; i++) {
                    final String header = http.getHeaderField(i);
                    if (null == header) {
                        break;
                    }

                    final String key = http.getHeaderFieldKey(i);
                    if ("Content-Length".equalsIgnoreCase(key)) {
                        response.put(item, Long.parseLong(header.toLowerCase()));
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                response.clear();
                return response;
            }
        }

        return response;
    }

    // ダウンロードサイズを総和
    public static long sumDownloadSizes(HashMap<DownloadItem, Long> downloadList) {
        long sum = 0;
        for (final HashMap.Entry<DownloadItem, Long> ent : downloadList.entrySet()) {
            sum += ent.getValue();
        }
        return sum;
    }

    // ダウンロード済みサイズを取得
    public static HashMap<DownloadItem, Long> getDownloadedSizes(HashMap<DownloadItem, Long> downloadList, String dstPath) {
        final HashMap<DownloadItem, Long> downloaded = new HashMap<DownloadItem, Long>();
        for (final HashMap.Entry<DownloadItem, Long> ent : downloadList.entrySet()) {
            // For example dstPath "/data/x" and path "a/b.ts" give "/data/x/a/b.ts"; a file not
            // yet created counts as 0 bytes, so the result has an entry for every item.
            final File f = new File(dstPath + "/" + ent.getKey().path);
            final boolean exist = f.exists();
            downloaded.put(ent.getKey(), exist ? f.length() : 0);
        }
        return downloaded;
    }

    // ダウンロード状態をロード
    public static DownloadStatus loadDownloadStatus(Context context, final int linkageId) {
        final DownloadStatus status = new DownloadStatus();

        final SQLiteDatabase db = DatabaseProvider.getInstance(context).getDatabase();
        // Reads the library row whose _id is the linkage id; when no row matches, the status keeps
        // its defaults of 0, 0 and false.
        final Cursor cursor = db.rawQuery("select total_size, downloaded_size, allow_playback from library where _id=?;", new String[]{String.valueOf(linkageId)});
        if (cursor.moveToFirst()) {
            status.totalSize = cursor.getLong(0);
            status.downloadedSize = cursor.getLong(1);
            // allow_playback is stored as an integer, and only the value 1 counts as allowed.
            status.allowPlayback = 1 == cursor.getInt(2);
        }
        cursor.close();

        return status;
    }

    // プリファレンスからスレッド数を取得
    public static int getThreadCount(Context context) {
        // Without mobile data permission downloads are limited to a single thread, whatever is
        // stored.
        if (!isMobileDataAllowed(context)) {
            return 1;
        }

        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);

        final int defaultValue = -1;
        int v = pref.getInt(context.getString(StringIds.resIdJAlt2), defaultValue);
        // -1 marks a missing preference. On first use the value is computed and saved, e.g. 8
        // processors give 7, and later calls return the stored number.
        if (defaultValue == v) {
            // デフォルト値の生成
            v = Runtime.getRuntime().availableProcessors() - 1;
            final SharedPreferences.Editor editor = pref.edit();
            editor.putInt(context.getString(StringIds.resIdJAlt2), v);
            editor.apply();
        }

        return v;
    }

    // プリファレンスから3Gフラグ取得
    public static boolean isMobileDataAllowed(Context context) {
        final SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
        // As with the Wi-Fi flag, a value under the resIdMAlt2 key overrides the DownloadSettings
        // default.
        return preference.getBoolean(context.getString(StringIds.resIdMAlt2), DownloadSettings.openReader(context).isNetwork3g());
    }

    // プリファレンスからバックグラウンド許可フラグ取得
    public static boolean isBackgroundDownloadAllowed(Context context) {
        // Reads the same DownloadSettings flag that isMobileDataAllowed uses as its default, but
        // ignores the resIdMAlt2 preference.
        return DownloadSettings.openReader(context).isNetwork3g();
    }

    // プリファレンスに3Gフラグを保存
    public static void saveMobileDataSetting(Context context, boolean allowed3g) {
        // Writes only to DownloadSettings, so isMobileDataAllowed reflects the new value only
        // while no resIdMAlt2 preference has been stored.
        final DownloadSettings.SettingsEditor editor = DownloadSettings.openEditor(context);
        editor.setNetwork3g(allowed3g);
        editor.commit();
    }

    // ダウンロード対象リストを読み込み
    public static HashMap<DownloadItem, Long> loadDownloadList(String dstPath) {
        // Returns an empty map when the file is missing, unreadable, empty, not a JSON array or an
        // empty array.
        final HashMap<DownloadItem, Long> downloadList = new HashMap<DownloadItem, Long>();

        final String path = dstPath + "/downloadinfo.json";
        final File f = new File(path);
        if (!f.exists()) {
            return downloadList;
        }

        String data = "";
        try {
            final FileInputStream fis = new FileInputStream(f);
            final byte[] buffer = new byte[fis.available()];
            fis.read(buffer);
            fis.close();
            // Decoded with the platform default charset, which saveDownloadList also uses when
            // writing through getBytes().
            data = new String(buffer);
        } catch (Exception e) {
            e.printStackTrace();
            return downloadList;
        }
        if (data.isEmpty()) {
            return downloadList;
        }

        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(data);
        } catch (JSONException e) {
            e.printStackTrace();
            return downloadList;
        }
        if (0 == jsonArray.length()) {
            return downloadList;
        }

        // Each element needs src_url, dst_path and size; at the first malformed element reading
        // stops, and earlier items stay in the map.
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                final JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                final DownloadItem item = new DownloadItem();
                item.url = jsonObject.getString("src_url");
                item.path = jsonObject.getString("dst_path");
                downloadList.put(item, jsonObject.getLong("size"));
            } catch (JSONException e) {
                e.printStackTrace();
                break;
            }
        }

        return downloadList;
    }

    // ダウンロード対象リストを保存
    public static boolean saveDownloadList(HashMap<DownloadItem, Long> downloadList, String dstPath) {
        // The directory is created if needed. The list is written as a JSON array, indented by 2,
        // replacing any existing downloadinfo.json, and false is returned on any failure.
        final File dir = new File(dstPath);
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                return false;
            }
        }

        final String path = dstPath + "/downloadinfo.json";
        final JSONArray jsonArray = new JSONArray();
        try {
            for (final HashMap.Entry<DownloadItem, Long> ent : downloadList.entrySet()) {
                final DownloadItem item = ent.getKey();
                final JSONObject obj = new JSONObject();
                obj.put("src_url", item.url);
                obj.put("dst_path", item.path);
                obj.put("size", ent.getValue());

                jsonArray.put(obj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        byte[] data = new byte[0];
        try {
            data = jsonArray.toString(2).getBytes();
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        try {
            final FileOutputStream fos = new FileOutputStream(path);
            fos.write(data);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    // ファイルのダウンロード
    // return 0=SUCCESS, 1=FAILED, 2=PENDING, 3=CANCELED
    public int download(Context context, String url, String filePath, long previousDstFileSize, long downloadHeadPosition, int linkageId, long previousTotalSize, long totalSize, long downloadPercent) {
        // 親フォルダの作成
        final File dstFile = new File(filePath);
        // Missing parent directories are created first; if that fails the download ends as FAILED
        // before any connection is made.
        if (!dstFile.getParentFile().exists()) {
            if (!dstFile.getParentFile().mkdirs()) {
                return FAILED;
            }
        }

        // ダウンロード実行
        boolean errorOcurred = false;
        String errBody = "";
        // Counts bytes from the resume point, so it tracks the absolute position in the file
        // rather than bytes read in this call.
        long elapsed = downloadHeadPosition;

        // Cancel takes precedence over pause, and both are checked before connecting, so no
        // request is sent for a cancelled or paused item.
        if (DebugLog.canceledIds.contains(linkageId)) {
            OfflineUtils.logInfo(logTag, "User Cancel");
            return CANCEL;
        }

        if (DebugLog.paused) {
            OfflineUtils.logInfo(logTag, "Pending");
            return PENDING;
        }

        try {
            final HttpURLConnection http = (HttpURLConnection) (new URL(url)).openConnection();
            http.setRequestMethod("GET");
            http.setRequestProperty("User-Agent", OfflineUtils.buildUserAgent(context));
            // For example a head position of 1000 requests "bytes=1000-"; with 0 the whole file is
            // asked for.
            http.setRequestProperty("Range", "bytes=" + downloadHeadPosition + "-");
            http.setInstanceFollowRedirects(true);
            http.setDoInput(true);
            http.setConnectTimeout(30000);
            http.setReadTimeout(5000);
            http.connect();
            final int responseCode = http.getResponseCode();

            InputStream istrm = null;
            try {
                // For 4xx and 5xx responses the error stream is read whole into errBody for
                // logging, and nothing is written to the file.
                if ((4 == responseCode / 100) || (5 == responseCode / 100)) {
                    istrm = http.getErrorStream();
                    errBody = new String(Util.toByteArray(istrm));
                    errorOcurred = true;
                } else {
                    istrm = http.getInputStream();

                    // Appends only when resuming and the server answered 206 Partial Content. A
                    // 200 response carries the whole body, so the file is then rewritten from the
                    // start to avoid duplicating bytes already saved.
                    final boolean addMode = (0 != downloadHeadPosition) && (206 == responseCode);
                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(dstFile, addMode);
                        final byte[] buffer = new byte[8192];
                        // 進捗時刻
                        long elapsedTime = System.currentTimeMillis() + 500;
                        long abort = System.currentTimeMillis() + 500;
                        int nr = 0;
                        while ((nr = istrm.read(buffer, 0, buffer.length)) != -1) {
                            fos.write(buffer, 0, nr);
                            elapsed += nr;
                            previousTotalSize += nr;
                            if (elapsedTime < System.currentTimeMillis()) {
                                elapsedTime = System.currentTimeMillis() + 500;
                                for (final ProgressListener listener : listeners) {
                                    listener.onProgress(linkageId, previousTotalSize, totalSize);
                                }
                            }
                            if (abort < System.currentTimeMillis()) {
                                abort = System.currentTimeMillis() + 500;
                            }
                            // Checked after each write, so a cancel or pause takes effect within
                            // one buffer; on pause the listeners get a last update so the saved
                            // progress matches the file.
                            if (DebugLog.canceledIds.contains(linkageId)) {
                                OfflineUtils.logInfo(logTag, "User Cancel");
                                return CANCEL;
                            }
                            if (DebugLog.paused) {
                                OfflineUtils.logInfo(logTag, "Pending");
                                for (final ProgressListener listener : listeners) {
                                    listener.onProgress(linkageId, previousTotalSize, totalSize);
                                }
                                return PENDING;
                            }
                            // A target of 100 or more means the stream is always read to its end.
                            if (downloadPercent >= 100) {
                                continue;
                            }
                            // 指定割合まで到達したら終了
                            if (downloadPercent <= OfflineUtils.percent(elapsed, previousDstFileSize)) {
                                for (final ProgressListener listener : listeners) {
                                    listener.onProgress(linkageId, previousTotalSize, totalSize);
                                }
                                return SUCCESS;
                            }
                        }

                        // After the stream ends, one last update is sent, since the throttled
                        // updates may have skipped the final bytes.
                        for (final ProgressListener listener : listeners) {
                            listener.onProgress(linkageId, previousTotalSize, totalSize);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        errorOcurred = true;
                        errBody = e.getMessage() + "\n" + e.getLocalizedMessage();
                    } finally {
                        if (null != fos) {
                            try {
                                fos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                errorOcurred = true;
                errBody = e.getMessage() + "\n" + e.getLocalizedMessage();
            } finally {
                if (null != istrm) {
                    try {
                        istrm.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            errorOcurred = true;
            errBody = e.getLocalizedMessage();
        }
        // Any error ends as FAILED. A non-empty message is logged, gets a logTag prefix when
        // OfflineUtils.isDeviceRestricted is true, and is queued in DebugLog.errorMessages.
        if (errorOcurred) {
            if (null != errBody && !errBody.isEmpty()) {
                OfflineUtils.logInfo(logTag, "errBody: " + errBody);
                if (OfflineUtils.isDeviceRestricted(context)) {
                    errBody = logTag + "#getContent\n" + errBody;
                }
                DebugLog.errorMessages.add(errBody);
            }
            return FAILED;
        }

        return SUCCESS;
    }
}
