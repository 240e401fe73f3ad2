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

    /**
     * The proxy's super call: the base adapter's setPrimaryItem, which records the primary item.
     */
    void proxySuperSetPrimaryItem(ViewGroup container, int position, Object object);

    Symbol sectionName();
}
