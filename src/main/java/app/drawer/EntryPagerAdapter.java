/*
 * Pager adapter for the drawer's section entries. It passes nearly all PagerAdapter work to static
 * helpers in the support classes, handing them itself so they can read and write the state it
 * keeps. That state is the current and previous entry lists, an inner FragmentPagerAdapter created
 * on first use and the current primary fragment. Fragments come from the host activity's support
 * fragment manager. Page titles come from the controller's drawer elements, matched by entry id.
 */
package app.drawer;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.fragment.AutoSectionList;
import app.fragment.PagerAdapterSupport2;
import app.fragment.ProxyPagerAdapterSupport;
import app.fragment.SectionEntry;
import app.fragment.SectionPagerHost;
import app.fragment.SectionPagerSupport;
import app.fragment.TinyFragmentAdapterContract;
import app.fragment.TinyFragmentAdapterSupport;

import scala.Option;
import scala.Symbol;
import scala.Predef$;

import scala.collection.IndexedSeq;

public final class EntryPagerAdapter
    extends PagerAdapter
    implements SectionPagerHost<SectionEntry>, TinyFragmentAdapterContract<SectionEntry>
{
    /**
     * Section name taken from AutoSectionList at construction and returned by sectionName.
     */
    private final Symbol section;
    private final DrawerController controller;
    /**
     * Previous and current entry lists, exchanged with the helpers through mBefore/setMBefore and
     * mEntries/setMEntries.
     */
    private IndexedSeq<SectionEntry> beforeEntries;
    private IndexedSeq<SectionEntry> entries;
    /**
     * Built once by initInternal. internalReady is volatile and set after assignment, so the
     * unlocked check in internal sees a complete adapter.
     */
    private FragmentPagerAdapter fragmentCache;
    private Option<Fragment> currentPrimaryItem;
    private volatile boolean internalReady;

    public EntryPagerAdapter(DrawerController controller)
    {
        this.controller = controller;
        // Each helper init receives this adapter before section is assigned, so section is still
        // null while they run.
        PagerAdapterSupport2.clearPrimaryItem(this);
        ProxyPagerAdapterSupport.init(this);
        SectionPagerSupport.init(this);
        TinyFragmentAdapterSupport.init(this);
        this.section = AutoSectionList.INSTANCE.getSectionName();
    }

    /**
     * This is the locked half of a double-checked lazy init. The flag is checked again under the
     * lock so only one inner adapter is created.
     */
    private FragmentPagerAdapter initInternal()
    {
        synchronized (this) {
            if (!internalReady) {
                fragmentCache = SectionPagerSupport.createAdapter(this);
                internalReady = true;
            }
        }
        return fragmentCache;
    }

    @Override
    public int addItem(SectionEntry t)
    {
        return TinyFragmentAdapterSupport.addEntry(this, t);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object obj)
    {
        ProxyPagerAdapterSupport.destroyPage(this, container, position, obj);
    }

    @Override
    public IndexedSeq<SectionEntry> entries()
    {
        return TinyFragmentAdapterSupport.getEntries(this);
    }

    @Override
    public void finishUpdate(ViewGroup container)
    {
        ProxyPagerAdapterSupport.finishPageUpdate(this, container);
    }

    @Override
    public androidx.fragment.app.FragmentManager fragmentManager()
    {
        // Fragments live in the host activity's support fragment manager, so the host must be a
        // FragmentActivity.
        return ((FragmentActivity) controller.host).getSupportFragmentManager();
    }

    @Override
    public int getCount()
    {
        return PagerAdapterSupport2.getCount(this);
    }

    @Override
    public Option<Fragment> getCurrentPrimaryItem()
    {
        return PagerAdapterSupport2.getCurrentPrimaryItem(this);
    }

    public Fragment getItem(int position)
    {
        return PagerAdapterSupport2.getItem(this, position);
    }

    @Override
    public long getItemId(int position)
    {
        return PagerAdapterSupport2.getItemId(this, position);
    }

    @Override
    public int getItemPosition(Object fragment)
    {
        return PagerAdapterSupport2.getItemPosition(this, fragment);
    }

    /**
     * Maps a pager position to a title. It takes the entry's id and returns the title of the first
     * drawer element whose entry has that id, or null when none has. Example: position 1 holding
     * an entry with id 7 yields the first element with an entry of id 7. entries().apply throws on
     * an out-of-range position.
     */
    @Override
    public CharSequence getPageTitle(int position)
    {
        int id = ((SectionEntry) entries().apply(position)).id();
        // Matches by id, whereas page selection in DrawerController matches entries by object
        // identity.
        Option<String> title = controller.getNavEntries()
            .collectFirst(new PageTitleMatcher(this, id));
        return title.isDefined() ? title.get() : null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        return ProxyPagerAdapterSupport.instantiatePage(this, container, position);
    }

    @Override
    public FragmentPagerAdapter internal()
    {
        return internalReady ? fragmentCache : initInternal();
    }

    @Override
    public boolean isViewFromObject(View view, Object obj)
    {
        return ProxyPagerAdapterSupport.isPageView(this, view, obj);
    }

    @Override
    public Option<Fragment> currentPrimaryItem()
    {
        return currentPrimaryItem;
    }

    @Override
    public void setCurrentPrimaryItem(Option<Fragment> fragment)
    {
        currentPrimaryItem = fragment;
    }

    /**
     * Gives the helpers access to PagerAdapter's own setPrimaryItem, which the override below
     * hides.
     */
    @Override
    public void superSetPrimaryItem(ViewGroup container, int position, Object object)
    {
        super.setPrimaryItem(container, position, object);
    }

    /**
     * This variant routes through PagerAdapterSupport2 instead of calling PagerAdapter directly.
     */
    @Override
    public void proxySuperSetPrimaryItem(ViewGroup container, int position, Object object)
    {
        PagerAdapterSupport2.setPrimaryItem(this, container, position, object);
    }

    @Override
    public IndexedSeq<SectionEntry> mBefore()
    {
        return beforeEntries;
    }

    @Override
    public void setMBefore(IndexedSeq<SectionEntry> list)
    {
        beforeEntries = list;
    }

    @Override
    public IndexedSeq<SectionEntry> mEntries()
    {
        return entries;
    }

    @Override
    public void setMEntries(IndexedSeq<SectionEntry> list)
    {
        entries = list;
    }

    @Override
    public int justRemovedItemId(int position)
    {
        return TinyFragmentAdapterSupport.indexBefore(this, position);
    }

    @Override
    public <B> Option<Object> optIndexOf(B backup)
    {
        return PagerAdapterSupport2.entryFor(this, backup);
    }

    @Override
    public Option<Object> removeAt(int index)
    {
        return TinyFragmentAdapterSupport.getEntryAt(this, index);
    }

    public Option<Object> removeItem(SectionEntry t)
    {
        return TinyFragmentAdapterSupport.removeEntry(this, t);
    }

    /**
     * State save and restore also go through the proxy helper.
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader)
    {
        ProxyPagerAdapterSupport.restorePageState(this, state, loader);
    }

    @Override
    public Parcelable saveState()
    {
        return ProxyPagerAdapterSupport.savePageState(this);
    }

    @Override
    public Symbol sectionName()
    {
        return section;
    }

    /**
     * The result reports whether the pager moved; DrawerController.onDrawerItemClick acts only on
     * true.
     */
    @Override
    public <B> boolean setCurrentEntry(ViewPager pager, B backup)
    {
        return PagerAdapterSupport2.setCurrentEntry(this, pager, backup);
    }

    /**
     * Overrides PagerAdapter's version with the proxy helper; superSetPrimaryItem is how the
     * inherited one is still reached.
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object)
    {
        ProxyPagerAdapterSupport.setPrimaryPage(this, container, position, object);
    }

    @Override
    public void startUpdate(ViewGroup container)
    {
        ProxyPagerAdapterSupport.startPageUpdate(this, container);
    }

    /**
     * DrawerController.rebuildEntries calls this with the flattened entries of all drawer
     * elements.
     */
    @Override
    public IndexedSeq<SectionEntry> swapEntries(IndexedSeq<SectionEntry> entries)
    {
        return TinyFragmentAdapterSupport.swapEntries(this, entries);
    }
}
