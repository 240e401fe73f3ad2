package app.media;

import java.io.Serializable;

public final class ProjectionFormatMatcher extends p5.l_2 implements Serializable
{
    private final String name;

    public ProjectionFormatMatcher(final String name) {
        this.name = name;
    }

    @Override
    public final  Object apply_2(final  Object value) {
        // Boxes the boolean result so the matcher can serve as a generic one-argument function.
        return p5.x_2.a(this.matches((y4.e_2.f_2)value));
    }

    /**
     * Exact, case-sensitive match of the value's toString against the stored name; a null toString
     * matches only a null name.
     */
    public final  boolean matches(final y4.e_2.f_2 x) {
        final String s = x.toString();
        final String name = this.name;
        if (s == null) {
            if (name == null) {
                return true;
            }
        }
        else if (s.equals(name)) {
            return true;
        }
        return false;
    }
}
