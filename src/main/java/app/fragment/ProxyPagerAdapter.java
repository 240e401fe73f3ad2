package app.fragment;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import scala.Symbol;

/**
 * A mutable pager that delegates page work to an internal adapter and a fragment manager.
 */
public interface ProxyPagerAdapter<A extends SectionEntry> extends MutableItemList<A>
{
    FragmentManager fragmentManager();

    FragmentPagerAdapter internal();

    void superSetPrimaryItem(ViewGroup container, int position, Object object);

    Symbol sectionName();
}
