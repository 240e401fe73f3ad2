/*
 * Maps a Section to its size plus one, the page count that getCount reports; a section of 2
 * entries gives 3.
 */
package app.fragment;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class SizePlusOneFunction extends AbstractFunction1
        implements Serializable
{
    public SizePlusOneFunction(SectionNamed $outer)
    {
    }

    @Override
    public final Object apply(Object tapped) { return BoxesRunTime.boxToInteger(apply((Section) tapped)); }

    public final int apply(Section section)
    {
        return section.size() + 1;
    }
}
