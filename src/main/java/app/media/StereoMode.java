package app.media;

/**
 * Singleton holding the three stereo mode values, named by the strings passed to c.
 */
public final class StereoMode extends y4.e_2 {
    public static StereoMode MODULE$;

    private final y4.e_2.f_2 Mono;
    private final y4.e_2.f_2 TopBottom;
    private final y4.e_2.f_2 SideBySide;

    static {
        new StereoMode();
    }

    private StereoMode() {
        app.media.StereoMode.MODULE$ = this;
        {
            this.Mono = this.c("mono");
            this.TopBottom = this.c("top_bottom");
            this.SideBySide = this.c("side_by_side");
        }
    }

    public y4.e_2.f_2 Mono() {
        return this.Mono;
    }

    public y4.e_2.f_2 TopBottom() {
        return this.TopBottom;
    }

    public y4.e_2.f_2 SideBySide() {
        return this.SideBySide;
    }

    /**
     * True only when some value's toString equals name exactly; case is not folded, so "Mono"
     * finds nothing.
     */
    public boolean hasName(final String name) {
        return x().exists(new StereoModeMatcher(name));
    }
}
