/*
 * Builds a SectionPagerAdapter for a host; the adapter copies the host's fragment manager and
 * section name.
 */
package app.fragment;

import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Support for the {@link SectionPagerHost} trait itself.
 */
public abstract class SectionPagerSupport
{
    public static void init(SectionPagerHost $this)
    {
    }

    public static FragmentPagerAdapter createAdapter(SectionPagerHost $this)
    {

        return new SectionPagerHost.SectionPagerAdapter($this);
    }
}
