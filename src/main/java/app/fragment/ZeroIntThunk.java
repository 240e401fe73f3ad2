/*
 * The getOrElse fallback in getCount; it always yields 0, the count when no section has the name.
 */
package app.fragment;

import java.io.Serializable;

import scala.runtime.AbstractFunction0;
import scala.runtime.BoxesRunTime;

public final class ZeroIntThunk extends AbstractFunction0
        implements Serializable
{
    public ZeroIntThunk(SectionNamed $outer)
    {
    }

    public final int value() { return apply$mcI$sp(); }

    @Override
    public final Object apply() { return BoxesRunTime.boxToInteger(value()); }

    @Override
    public int apply$mcI$sp() { return 0; }
}
