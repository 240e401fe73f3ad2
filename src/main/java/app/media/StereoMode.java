/*
 * Names the three stereo layouts and lets callers validate a raw string against them.
 */
package app.media;

/**
 * Singleton holding the three stereo mode values, named by the strings passed to Value.
 */
public final class StereoMode extends scala.Enumeration {
    public static StereoMode MODULE$;

    private final scala.Enumeration.Value Mono;
    private final scala.Enumeration.Value TopBottom;
    private final scala.Enumeration.Value SideBySide;

    static {
        new StereoMode();
    }

    private StereoMode() {
        app.media.StereoMode.MODULE$ = this;
        {
            // Ids 0, 1 and 2 follow this call order, which is also the order hasName scans.
            this.Mono = this.Value("mono");
            this.TopBottom = this.Value("top_bottom");
            this.SideBySide = this.Value("side_by_side");
        }
    }

    public scala.Enumeration.Value Mono() {
        return this.Mono;
    }

    public scala.Enumeration.Value TopBottom() {
        return this.TopBottom;
    }

    public scala.Enumeration.Value SideBySide() {
        return this.SideBySide;
    }

    public boolean hasName(final String name) {
        // True only for an exact, case-sensitive match such as top_bottom; side-by-side, Mono and
        // null give false.
        return values().exists(new StereoModeMatcher(name));
    }
}
