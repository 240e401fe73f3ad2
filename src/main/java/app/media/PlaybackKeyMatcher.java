package app.media;

import java.io.Serializable;

public final class PlaybackKeyMatcher extends p5.l_2 implements Serializable
{
    private final String name;

    public PlaybackKeyMatcher(final String name) {
        this.name = name;
    }

    @Override
    public final  Object apply_2(final  Object value) {
        return p5.x_2.a(this.matches((y4.e_2.f_2)value));
    }

    /**
     * Returns true on an exact string match, or when both the key's toString and the stored name
     * are null.
     */
    public final boolean matches(final y4.e_2.f_2 x) {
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
