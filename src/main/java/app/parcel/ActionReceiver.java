/*
 * Adapts a broadcast receiver to a callback: each received broadcast, whatever its intent, calls
 * the listener's onEvent if a listener was given.
 */
package app.parcel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ActionReceiver extends BroadcastReceiver {
    
    public interface Listener {
        void onEvent();
    }
    
    private Listener listener;
    
    public ActionReceiver(Listener listener) {
        this.listener = listener;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        if (null != listener) {
            listener.onEvent();
        }
    }
}
