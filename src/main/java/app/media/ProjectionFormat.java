package app.media;

/**
 * Singleton holding the four projection format values; the name passed to each c call is what that
 * value's toString returns and what hasName and isSpherical compare against.
 */
public final class ProjectionFormat extends y4.e_2 {
    public static ProjectionFormat MODULE$;
    private final y4.e_2.f_2 PassThrough;
    private final y4.e_2.f_2 DomeMaster;
    private final y4.e_2.f_2 Equirectangular;
    private final y4.e_2.f_2 Vr180;

    static {
        new ProjectionFormat();
    }

    private ProjectionFormat() {
        app.media.ProjectionFormat.MODULE$ = this;
        {
            this.PassThrough = this.c("pass_through");
            this.DomeMaster = this.c("dome_master");
            this.Equirectangular = this.c("equirectangular");
            this.Vr180 = this.c("vr180");
        }
    }

    public y4.e_2.f_2 PassThrough() {
        return this.PassThrough;
    }

    public y4.e_2.f_2 DomeMaster() {
        return this.DomeMaster;
    }

    public y4.e_2.f_2 Equirectangular() {
        return this.Equirectangular;
    }

    public y4.e_2.f_2 Vr180() {
        return this.Vr180;
    }

    public boolean hasName(final String name) {
        return x().exists(new ProjectionFormatMatcher(name));
    }

    public boolean isSpherical(final String name) {
        // Non-short-circuit | evaluates all three comparisons; a null or unknown name gives false,
        // and pass_through is never spherical.
        return this.DomeMaster().toString().equals(name) | this.Equirectangular().toString().equals(name) | this.Vr180().toString().equals(name);
    }
}
