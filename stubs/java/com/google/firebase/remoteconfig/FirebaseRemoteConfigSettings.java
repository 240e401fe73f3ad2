package com.google.firebase.remoteconfig;

/**
 * Stand-in for Firebase Remote Config's FirebaseRemoteConfigSettings (firebase-config, refused by
 * the registry). The app sets no option, so it holds none.
 */
public class FirebaseRemoteConfigSettings {
    private FirebaseRemoteConfigSettings() {
    }

    public static class Builder {
        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
