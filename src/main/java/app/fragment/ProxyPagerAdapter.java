package app.fragment;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import y4.e2_2;

/**
 * A mutable pager that delegates page work to an internal adapter and a fragment manager.
 */
public interface ProxyPagerAdapter<A extends SectionEntry> extends MutableItemList<A>
{
    FragmentManager fragmentManager();

    SectionNamed internal();

    void superSetPrimaryItem(ViewGroup container, int position, Object object);

    e2_2 sectionName();
}
