/*
 * Wraps a local-broadcast receiver that forwards each intent with the action
 * offline_broadcast_message to a caller-supplied listener. Instances come only from the static
 * factories. These register the receiver as soon as it is built, then pass it and the coreMessages
 * list to DownloadMessenger.addPendingMessages. The caller keeps the returned receiver and must
 * call unregister to stop delivery.
 */
package jp.co.ixnerex.cencplayerlib.offline.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.parcel.DownloadMessenger;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;

/**
 * 受信メッセージをローカルブロードキャスト経由で受け取るクラス
 */
public class MessageReceiver extends BroadcastReceiver {
    public interface MessageListener {
        void onMessage(Context context, Intent intent);
    }
    private LocalBroadcastManager broadcastManager;
    private MessageListener listener;
    private MessageReceiver(Context context, MessageListener listener) {
        this.listener = listener;
        broadcastManager = LocalBroadcastManager.getInstance(context.getApplicationContext());
        broadcastManager.registerReceiver(this, new IntentFilter("offline_broadcast_message"));
    }

    public static MessageReceiver registerWithListener(Context context, ArrayList<String> coreMessages, MessageListener listener) {
        MessageReceiver receiver = new MessageReceiver(context, listener);
        DownloadMessenger.getInstance().addPendingMessages(context, receiver, coreMessages);
        return receiver;
    }

    public static MessageReceiver register(Context context, MessageListener listener) {
        return registerWithListener(context, null, listener);
    }

    public void unregister() {
        broadcastManager.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The listener is not null-checked, so a null listener fails here on the first broadcast.
        listener.onMessage(context, intent);
    }
}
