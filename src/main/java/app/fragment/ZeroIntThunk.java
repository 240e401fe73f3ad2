package app.fragment;

import java.io.Serializable;

import p5.b_2;
import p5.x_2;

/**
 * Fallback that yields 0 when a section lookup finds nothing.
 */
public final class ZeroIntThunk extends b_2
        implements Serializable
{
    public ZeroIntThunk(SectionNamed $outer)
    {
    }

    public final int value() { return apply$mcI$sp(); }

    @Override
    public final Object apply() { return x_2.f(value()); }

    @Override
    public int apply$mcI$sp() { return 0; }
}
