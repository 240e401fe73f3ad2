/*
 * Holds five fixed metadata key strings in one singleton that the static initializer creates and
 * the constructor publishes through MODULE$. No enumeration values are declared, so the strings
 * reach callers only through the getters, each returning the exact literal set in the constructor;
 * for example getElevationKey() returns angle_of_elevation.
 */
package app.media;

/**
 * Singleton of metadata key names for the transform map and its method, multiplex and angle
 * entries.
 */
public final class MetadataKeys2 extends scala.Enumeration {
    private final String transformKey;
    private final String methodKey;
    private final String multiplexKey;
    private final String elevationKey;
    private final String viewKey;

    public static MetadataKeys2 MODULE$;

    static {
        new MetadataKeys2();
    }

    private MetadataKeys2() {
        MODULE$ = this;
        {
            this.transformKey = "transform";
            this.methodKey = "method";
            this.multiplexKey = "multiplex";
            this.elevationKey = "angle_of_elevation";
            this.viewKey = "angle_of_view";
        }
    }

    public String getTransformKey() {
        return this.transformKey;
    }

    public String getElevationKey() {
        return this.elevationKey;
    }

    public String getViewKey() {
        return this.viewKey;
    }

    public String getMethodKey() {
        return this.methodKey;
    }

    public String getMultiplexKey() {
        return this.multiplexKey;
    }
}
