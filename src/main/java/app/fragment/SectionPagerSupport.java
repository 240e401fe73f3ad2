package app.fragment;

import androidx.fragment.app.u_2;

/**
 * Support for the {@link SectionPagerHost} trait itself.
 */
public abstract class SectionPagerSupport
{
    public static void init(SectionPagerHost $this)
    {
    }

    /**
     * Builds a new adapter on each call.
     */
    public static u_2 createAdapter(SectionPagerHost $this)
    {

        return new SectionPagerHost.SectionPagerAdapter($this);
    }
}
