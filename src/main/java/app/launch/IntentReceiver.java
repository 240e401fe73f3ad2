/*
 * Wraps a receiver that LocalBroadcastManager registers for one action as soon as it is built, and
 * forwards each matching local broadcast to a listener. Delivery continues until unregister is
 * called.
 */
package app.launch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Intentを受け取るRecevier
 */
public class IntentReceiver extends BroadcastReceiver {

  /**
   * コールバック
   */
  public static interface IntentListener {
    /**
     * 指定のIntentが存在するとき呼ばれる
     */
    void onIntent(Intent intent);
  }
  
  private IntentListener listener;
  private LocalBroadcastManager broadcastManager;
  
  private IntentReceiver(Context context, IntentListener listener, String action) {
    this.listener = listener;
    // Getting the process-wide manager through the application context keeps it from being tied to
    // a shorter-lived context passed in.
    this.broadcastManager = LocalBroadcastManager.getInstance(context.getApplicationContext());
    broadcastManager.registerReceiver(this, new IntentFilter(action));
  }

  /**
   * 指定したIntentを受け取るRecevierを生成する。
   */
  public static IntentReceiver create(Context context, IntentListener listener, String action) {
    return new IntentReceiver(context, listener, action);
  }
  
  /**
   * アンバインドする。
   */
  public void unregister() {
    broadcastManager.unregisterReceiver(this);
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    // The listener is not checked, so create must be given a non-null one.
    listener.onIntent(intent);
  }
}
