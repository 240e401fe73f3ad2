/*
 * Records whether HDMI is plugged in, based on two broadcast action kinds. The first handler whose
 * action matches the intent turns its extras into a boolean, which is stored through
 * HdmiStateStore. An intent with no extras or an unmatched action leaves the stored state
 * unchanged.
 */
package jp.co.ixnerex.drm.android.os.hdmi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.hdmi.HdmiStateStore;

public class HdmiBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context,  Intent intent) {
        final String action = intent.getAction();
        final Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }

        // The array is rebuilt on each call, and break stops at the first handler whose action
        // matches.
        final HdmiActionHandler[] handlers = getActions();
        for (int i = 0; i < handlers.length; i++) {
            HdmiActionHandler handler = handlers[i];
            if (handler.getAction().equals(action)) {
                final boolean isPlugged = handler.matches(extras);
                new HdmiStateStore(context).setPlugged(isPlugged);
                break;
            }
        }
    }

    public interface HdmiActionHandler {
        String getAction();

        boolean matches(Bundle extras);
    }

    public static final class HdmiPluggedReceiver implements
            HdmiActionHandler {

        @Override
        public String getAction() {
            return "android.intent.action.HDMI_PLUGGED";
        }

        @Override
        public boolean matches(Bundle extras) {
            // A missing "state" extra reads as false, meaning unplugged.
            return extras.getBoolean("state");
        }
    }

    public static final class SonyHdmiReceiver implements HdmiActionHandler {

        @Override
        public String getAction() {
            return "com.sonyericsson.intent.action.HDMI_EVENT";
        }

        @Override
        public boolean matches(Bundle extras) {
            String state = extras
                    .getString("com.sonyericsson.intent.extra.HDMI_STATE");

            // equalsIgnoreCase returns false for a null state, so a missing extra counts as
            // unplugged.
            return "HDMI_IN_USE".equalsIgnoreCase(state);
        }
    }

    public static HdmiActionHandler[] getActions() {
        return new HdmiActionHandler[] {
                new HdmiPluggedReceiver(), new SonyHdmiReceiver() };
    }
}
