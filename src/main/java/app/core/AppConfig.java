/*
 * Class initialization creates one AppConfig, publishes it in INSTANCE, then copies its name from
 * AttemptInfo.
 */
package app.core;

import app.attempt.AttemptInfo;

public final class AppConfig {
    private final String  name;
    public static AppConfig INSTANCE = null;

    private AppConfig() {
        INSTANCE = this;
        name = AttemptInfo.INSTANCE.getName();
    }

    static {
        new AppConfig();
    }
}
