/*
 * Starts the clock tamper check whenever the system reports that the time was set, and ignores any
 * other action it receives.
 */
package jp.co.ixnerex.cencplayerlib.offline.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 端末の時間が変更された時に呼ばれるレシーバクラス
 */
public class OfflineTimeChangedReceiver extends BroadcastReceiver {
    Context context = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        // 時間が変更された時だけ処理を行う
        if (Intent.ACTION_TIME_CHANGED.equals(intent.getAction())) {
            // A separate thread keeps the server fetch and its retry sleeps out of onReceive.
            new Thread(new OfflineDateTimeCheckRunnable(this.context)).start();
        }
   }
}
