/*
 * Forwards each pager callback of a ProxyPagerAdapter to its internal adapter. Instantiation maps
 * the position through getItemId and destruction through justRemovedItemId, so the internal
 * adapter receives ids rather than raw positions. Update, state, view matching and primary-item
 * calls pass straight through. setPrimaryPage runs the proxy's own base setPrimaryItem before the
 * internal adapter's, so both record the same primary item.
 */
package app.fragment;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public abstract class ProxyPagerAdapterSupport
{
    public static void init(ProxyPagerAdapter $this)
    {
    }

    public static void destroyPage(ProxyPagerAdapter $this, ViewGroup container, int position, Object obj)
    {
        final PagerAdapter adapter = (PagerAdapter) $this.internal();
        // The id comes from justRemovedItemId, not getItemId, so destruction and instantiation use
        // different position-to-id mappings.
        final int desiredId = $this.justRemovedItemId(position);

        adapter.destroyItem(container, desiredId, obj);
    }

    public static void finishPageUpdate(ProxyPagerAdapter $this, ViewGroup container)
    {
        final PagerAdapter adapter = (PagerAdapter) $this.internal();

        adapter.finishUpdate(container);
    }

    public static Object instantiatePage(ProxyPagerAdapter $this, ViewGroup container, int position)
    {
        final PagerAdapter adapter = (PagerAdapter) $this.internal();
        // getItemId returns a long, and the cast narrows it to the int that instantiateItem takes.
        final int desiredId = (int) $this.getItemId(position);

        return adapter.instantiateItem(container, desiredId);
    }

    public static boolean isPageView(ProxyPagerAdapter $this, View view, Object tag)
    {
        final PagerAdapter adapter = (PagerAdapter) $this.internal();

        return adapter.isViewFromObject(view, tag);
    }

    public static void restorePageState(ProxyPagerAdapter $this, Parcelable state, ClassLoader loader)
    {
        final PagerAdapter adapter = (PagerAdapter) $this.internal();

        adapter.restoreState(state, loader);
    }

    public static Parcelable savePageState(ProxyPagerAdapter $this)
    {
        final PagerAdapter adapter = (PagerAdapter) $this.internal();

        return adapter.saveState();
    }

    public static void setPrimaryPage(ProxyPagerAdapter $this, ViewGroup container, int position, Object obj)
    {
        $this.proxySuperSetPrimaryItem(container, position, obj);

        final PagerAdapter adapter = (PagerAdapter) $this.internal();

        // Unlike instantiation and destruction, the primary item is passed by its raw position.
        adapter.setPrimaryItem(container, position, obj);
    }

    public static void startPageUpdate(ProxyPagerAdapter $this, ViewGroup container)
    {
        final PagerAdapter adapter = (PagerAdapter) $this.internal();

        adapter.startUpdate(container);
    }
}
