/*
 * Validates raw projection strings: hasName accepts any of the four names through a
 * ProjectionFormatMatcher scan of values(), and isSpherical accepts only the three formats other
 * than pass_through.
 */
package app.media;

/**
 * Singleton holding the four projection format values; the name passed to each Value call is what that
 * value's toString returns and what hasName and isSpherical compare against.
 */
public final class ProjectionFormat extends scala.Enumeration {
    public static ProjectionFormat MODULE$;
    private final scala.Enumeration.Value PassThrough;
    private final scala.Enumeration.Value DomeMaster;
    private final scala.Enumeration.Value Equirectangular;
    private final scala.Enumeration.Value Vr180;

    static {
        new ProjectionFormat();
    }

    private ProjectionFormat() {
        app.media.ProjectionFormat.MODULE$ = this;
        {
            this.PassThrough = this.Value("pass_through");
            this.DomeMaster = this.Value("dome_master");
            this.Equirectangular = this.Value("equirectangular");
            this.Vr180 = this.Value("vr180");
        }
    }

    public scala.Enumeration.Value PassThrough() {
        return this.PassThrough;
    }

    public scala.Enumeration.Value DomeMaster() {
        return this.DomeMaster;
    }

    public scala.Enumeration.Value Equirectangular() {
        return this.Equirectangular;
    }

    public scala.Enumeration.Value Vr180() {
        return this.Vr180;
    }

    /**
     * Case-sensitive: hasName("vr180") is true, hasName("VR180") is false, and null is false
     * because every value here has a non-null name.
     */
    public boolean hasName(final String name) {
        return values().exists(new ProjectionFormatMatcher(name));
    }

    public boolean isSpherical(final String name) {
        // The non-short-circuit | runs all three comparisons; isSpherical("pass_through") and
        // isSpherical(null) are false, while isSpherical("dome_master") is true.
        return this.DomeMaster().toString().equals(name) | this.Equirectangular().toString().equals(name) | this.Vr180().toString().equals(name);
    }
}
