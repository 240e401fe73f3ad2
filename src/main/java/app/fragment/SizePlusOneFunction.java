package app.fragment;

import java.io.Serializable;

import p5.l_2;
import p5.x_2;

/**
 * Page count for a section: its entries plus one, e.g. 3 entries give 4 pages.
 */
public final class SizePlusOneFunction extends l_2
        implements Serializable
{
    public SizePlusOneFunction(SectionNamed $outer)
    {
    }

    @Override
    public final Object apply_2(Object tapped) { return x_2.f(apply((Section) tapped)); }

    public final int apply(Section section)
    {
        return section.size() + 1;
    }
}
