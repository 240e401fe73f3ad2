/*
 * Relays HDMI plug-state changes saved in an HdmiStateStore to the subclass's onHdmiChanged
 * through a preference listener.
 */
package app.hdmi;

public abstract class HdmiMonitor {

    /**
     * Kept in one field so that register and unregister pass the same listener instance.
     */
    public final HdmiStateStore.HdmiStateListener listener = new HdmiStateStore.HdmiStateListener() {
        @Override
        public void onPluggedChanged(boolean plugged) {
            HdmiMonitor.this.onHdmiChanged(plugged);
        }
    };

    public abstract void onHdmiChanged(boolean plugged);

    public void register(HdmiStateStore store) {
        store.preferences.registerOnSharedPreferenceChangeListener(listener);
    }

    public void unregister(HdmiStateStore store) {
        store.preferences.unregisterOnSharedPreferenceChangeListener(listener);
    }
}
