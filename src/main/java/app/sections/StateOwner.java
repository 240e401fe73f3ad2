/*
 * Holder of a WebMaster that can also write and read its own state to and from a Bundle.
 */
package app.sections;

import android.os.Bundle;

public interface StateOwner extends WebMaster.MasterHolder {
    
    void onSaveState(Bundle state);
    
    void onRestoreState(Bundle state);
}
