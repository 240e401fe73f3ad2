/*
 * Static lifecycle hooks for a StateOwner that pair the owner's own bundle handling with its
 * WebMaster's registry save and restore.
 */
package app.sections;

import android.os.Bundle;

public abstract class LifecycleDelegate {
    
    public static void init(StateOwner owner) {
    }
    
    public static void onSaveState(StateOwner owner, Bundle state) {
        
        // Save the owner's state, then the associated WebMaster's registry
        owner.onSaveState(state);
        owner.getMaster().saveRegistry(state);
    }
    
    /**
     * Runs in the reverse order of saving: the master's registry is rebuilt before the owner
     * restores, so the owner's restore already sees the restored registry.
     */
    public static void onRestoreState(StateOwner owner, Bundle state) {
        owner.getMaster().restoreRegistry(state);
        owner.onRestoreState(state);
    }
}
