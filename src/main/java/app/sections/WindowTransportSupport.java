/*
 * Static helpers that implement WindowTransportable's flag operations by setting, clearing and
 * reading its transportedFlag accessor.
 */
package app.sections;

public abstract class WindowTransportSupport {
    public static void resetTransported(ChromeTransportHandler.WindowTransportable self) {
        self.setTransportedFlag(false);
    }

    public static void setTransported(ChromeTransportHandler.WindowTransportable self) {
        self.setTransportedFlag(true);
    }

    public static boolean isTransported(ChromeTransportHandler.WindowTransportable self) {
        return self.transportedFlag();
    }
}
