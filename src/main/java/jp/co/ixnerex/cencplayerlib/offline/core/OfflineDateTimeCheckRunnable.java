/*
 * Decides whether the device clock has been tampered with and stores the answer as a boolean under
 * key_time_changed in default shared preferences. When a network is available, it fetches the
 * server time and compares it with the device time. When no time can be obtained, the clock is
 * treated as changed.
 */
package jp.co.ixnerex.cencplayerlib.offline.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.offline.StringIds;

import java.util.Date;

/**
 * オフラインにてユーザ端末の日付が操作されてないかチェックするロジック
 */
public class OfflineDateTimeCheckRunnable implements Runnable {
    private Context context = null;

    public OfflineDateTimeCheckRunnable(Context context) {
        this.context = context;
    }

    public void run() {

        Date serverDate = null;

        // ネットワークが無効の場合は処理をスキップする
        if (OfflineUtils.NetworkType.OFF != OfflineUtils.getNetworkType(context)) {
            int count = 0;
            // 日付を取得できない場合はリトライする
            do {
                serverDate = OfflineUtils.fetchServerDate(context);
                if (serverDate == null) OfflineUtils.sleepQuietly(500);
            } while (serverDate == null && ++count < 3);
        }

        // SharePreferenceオブジェクトを取得する
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();

        // 日付を取得できていない場合
        if (null == serverDate) {
            OfflineUtils.logInfo("OfflineDateTimeCheck", "Time has been changed but no networking");
            // 端末の日付は変更されているものとして処理する
            editor.putBoolean(context.getString(StringIds.key_time_changed), true);

        } else {
            Date currentDate = new Date();
            // Positive when the device is ahead of the server. A device 20 minutes fast gives
            // 1,200,000 ms, outside the ±900,000 ms (15 minute) window, so the flag is set to
            // true.
            long sec = currentDate.getTime() - serverDate.getTime();

            // ±15分以上相違がある場合は日付が操作されたものと判断する
            if (-900000 < sec && sec < 900000) {
                OfflineUtils.logInfo("OfflineDateTimeCheck", "Time has been changed, but there is no problem");
                editor.putBoolean(context.getString(StringIds.key_time_changed), false);
            } else {
                OfflineUtils.logInfo("OfflineDateTimeCheck", "Time has been changed! " + sec);
                editor.putBoolean(context.getString(StringIds.key_time_changed), true);
            }
        }
        editor.apply();
    }
}
