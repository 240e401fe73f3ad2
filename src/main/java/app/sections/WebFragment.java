/*
 * Contract for a fragment that shows web pages in a ViewPager, together with the helpers that run
 * it. WebPagerAdapter is the fragment's page operator: it owns a FragmentAdapter, the actual
 * PagerAdapter whose fields hold the entries, titles, UI handler and a lazily built
 * FragmentPagerAdapter, and it forwards most list work to PageOperators. New pages are created
 * through the activity's WebMaster, reached with WebManager.getPages, and labelled from a string
 * resource or a URL. PageChangeListener rebuilds the options menu on each page change, and
 * VisibilityObserver updates a view's visibility and the action bar title on each data change,
 * depending on whether exactly one page is left. Implementations must be Fragments, since the
 * helpers cast the owner to Fragment.
 */
package app.sections;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.io.Serializable;

import app.fragment.PagerAdapterSupport2;
import app.fragment.ProxyPagerAdapterSupport;
import app.fragment.SectionEntry;
import app.fragment.SectionPagerHost;
import app.fragment.SectionPagerSupport;
import app.fragment.TinyFragmentAdapterContract;
import app.fragment.TinyFragmentAdapterSupport;
import app.state.UiHandlerOwner;
import app.state.UiHandlerSupport;
import scala.collection.immutable.Map;
import scala.Option$;
import scala.Symbol;
import scala.Option;
import scala.reflect.ClassTag$;
import scala.runtime.BoxesRunTime;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;
import scala.collection.IndexedSeq;
import scala.collection.Seq;
import binding.ViewBinder;
import binding.ViewSource;
import widget.ViewVisibility;

public interface WebFragment {
  /**
   * Listens to the pager and, on each selection, asks the owner's activity to rebuild its options
   * menu; nothing else about the selected page is used.
   */
  class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    private final WebFragment owner;

    public PageChangeListener(WebFragment owner) {
      this.owner = owner;
    }

    public WebFragment getOwner() {
      return owner;
    }

    @Override public void onPageSelected(int position) {
      final class ActivityNotifier extends AbstractFunction1 implements Serializable {
        public ActivityNotifier(PageChangeListener listener) {
        }

        public final void notifyActivity(FragmentActivity activityRef) {
          activityRef.supportInvalidateOptionsMenu();
        }

        @Override
        public final Object apply(Object v1) {
          notifyActivity((FragmentActivity) v1);
          return BoxedUnit.UNIT;
        }
      }

      // Option.apply turns a null activity into None, so a selection while the fragment is
      // detached does nothing.
      Option$.MODULE$.apply(((Fragment) getOwner()).getActivity()).foreach(new ActivityNotifier(this));
    }
  }

  /**
   * Abstract page operator for one fragment and the ViewPager whose id is viewId; list operations
   * pass this adapter to PageOperators, while addPage, addHomePage and the FragmentAdapter it
   * creates work on the pager list directly.
   */
  abstract class WebPagerAdapter implements PageOperator {
    private final WebFragment owner;
    public final int viewId;
    /**
     * WebViews handed over by setPages and returned as-is by views().
     */
    private Seq<WebView> webViewRef;
    private final SectionPagerHost items;

    public WebPagerAdapter(WebFragment owner, int view) {
      viewId = view;
      this.owner = owner;
      PageOperators.resetPages(this);
      // Created after resetPages; the FragmentAdapter keeps this operator to reach the owning
      // fragment's child FragmentManager.
      items = new FragmentAdapter(this);
    }

    @Override
    public SectionPagerHost pageList() {
      return items;
    }

    @Override public void setPages(Seq<WebView> pages) {
      webViewRef = pages;
    }

    @Override public Seq<WebView> views() {
      return webViewRef;
    }

    @Override public Seq<SectionEntry> entries() {
      return PageOperators.pageEntries(this);
    }

    @Override public int add(SectionEntry entry) {
      return PageOperators.addPage(this, entry);
    }

    @Override public void setEntries(Seq<SectionEntry> entries) {
      PageOperators.restorePages(this, entries);
    }

    @Override public String bundleKey() {
      return PageOperators.entriesKey(this);
    }

    @Override public WebView newView(SectionEntry entry, Context context) {
      return PageOperators.createPageView(this, entry, context);
    }

    @Override public Option<WebView> viewOf(SectionEntry entry) {
      return PageOperators.findPageView(this, entry);
    }

    @Override public Option<ViewPager> titles() {
      // None when the fragment has no view yet; otherwise ViewPagerFinder searches the root view
      // for viewId.
      return Option$.MODULE$.apply(((Fragment) getFragment()).getView()).flatMap(new ViewPagerFinder(this));
    }

    @Override public boolean contains(SectionEntry entry) {
      return PageOperators.containsPage(this, entry);
    }

    /**
     * The id is a string resource used as the new entry's label; the entry is appended straight to
     * the pager list.
     */
    public void addPage(int id, WebMaster master) {
      ((TinyFragmentAdapterContract) pageList()).addItem(createItem(id, master));
    }

    public Option<Object> loadPageAsync(int id) {
      // Gives Some(result of add) when the activity yields a WebMaster and None otherwise; unlike
      // addPage, the entry goes through add and so through PageOperators.addPage.
      return WebManager.MODULE$.getPages(((Fragment) getFragment()).getActivity()).map(new ItemIndexer(this, id));
    }

    public void addHomePage(String url, WebMaster master) {
      // The entry is labelled with the URL text itself rather than a resource, then appended
      // straight to the pager list.
      SectionEntry entry = master.newCreator();
      master.homepages().setLabel(entry, url);
      ((TinyFragmentAdapterContract) pageList()).addItem(entry);
    }

    public void refreshAll() {
      PageOperators.removeAllPages(this);
    }

    public void removePage(int fragmentId) {
      // The last remaining page is replaced by a fresh one.
      if (pageList().getCount() <= 1) {
        // fragmentId is used as the string resource for the replacement's label, via ItemAdder,
        // addPage and createItem; without a WebMaster nothing is added.
        WebManager.MODULE$.getPages(((Fragment) getFragment()).getActivity()).foreach(new ItemAdder(this, fragmentId));
      }

      // Runs whether or not a replacement was added.
      notifyChanged2();
    }

    @Override public void remove(SectionEntry entry) {
      PageOperators.removePage(this, entry);
    }

    public void notifyChanged2() {
      PageOperators.removeTail(this);
    }

    @Override public void notifyChanged() {
      // Executes the queued transactions of the child FragmentManager at once, so added or removed
      // page fragments exist before the caller continues.
      pageList().fragmentManager().executePendingTransactions();
    }

    public WebFragment getFragment() {
      return owner;
    }

    public SectionEntry createItem(int id, WebMaster master) {
      SectionEntry entry = master.newCreator();
      // The label is resolved with the fragment's resources(), so the fragment must be able to
      // supply them when pages are created.
      master.homepages().setLabelResource(entry, id, getFragment().resources());
      return entry;
    }

    /**
     * Looks up id in map and, if found, loads a page whose label resource is the mapped value;
     * e.g. with map {3 -> 7}, isPageRestored(3, map) adds a page labelled by resource 7 and
     * returns true, while isPageRestored(4, map) adds nothing and returns false.
     */
    public boolean isPageRestored(int id, Map<Object, Object> map) {
      Option<Object> adapterId = map.get(BoxesRunTime.boxToInteger(id));
      adapterId.foreach(new ItemLoader(this));
      return adapterId.isDefined();
    }

    /**
     * The PagerAdapter handed to the ViewPager; its behaviour lives in the support classes it
     * calls, and this class only holds the state they read and write through its accessors, such
     * as the entry lists, the current primary fragment, the title map and the UI handler.
     */
    public static final class FragmentAdapter extends PagerAdapter implements SectionPagerHost<SectionEntry>, TinyFragmentAdapterContract<SectionEntry>, TitleReceiver.PagerAdapterMixin<SectionEntry>, UiHandlerOwner {
      /**
       * Read without the lock in internal(); being volatile, seeing true here also makes the
       * internalValue written before it visible.
       */
      private volatile boolean initialized;
      private final WebPagerAdapter owner;
      private final Symbol sectionName;
      private androidx.fragment.app.FragmentPagerAdapter internalValue;
      private Option<Fragment> currentPrimaryItem;
      /**
       * Entry lists owned by the support code and written through setMBefore and setMEntries;
       * entries() goes through TinyFragmentAdapterSupport, while mEntries() returns the field
       * directly.
       */
      private IndexedSeq<SectionEntry> before;
      private IndexedSeq<SectionEntry> entries;
      /**
       * Refresh runnable set by initMixin and posted 50 ms after each received title.
       */
      private Runnable update;
      /**
       * An empty Option leaves received titles stored but schedules no refresh.
       */
      private Option<Handler> uiHandler;
      /**
       * Immutable map from entry id to received title, swapped for an updated copy on each new
       * title.
       */
      private Map<Object, String> id2title;

      // Creates the internal adapter once, on first use.
      private androidx.fragment.app.FragmentPagerAdapter computeInternal() {
        synchronized (this) {
          // Checked again under the lock so two threads that both saw false create only one
          // adapter.
          if (!initialized) {
            internalValue = SectionPagerSupport.createAdapter(this);
            initialized = true;
          }

        }

        return internalValue;
      }

      @Override
      public androidx.fragment.app.FragmentPagerAdapter internal() {
        // Fast path that skips the lock once the adapter exists.
        return initialized ? internalValue : computeInternal();
      }

      @Override
      public int justRemovedItemId(int id) {
        return TinyFragmentAdapterSupport.indexBefore(this, id);
      }

      @Override
      public Option<Handler> getUiHandler() {
        return uiHandler;
      }

      @Override
      public void jp$co$ixnerex$toaster$general$webwins$TitleReceiver$PagerAdapterMixin$_setter_$notifyDataSetChangedRunner_$eq(final Runnable runner) {
        update = runner;
      }

      @Override
      public Map<Object, String> jp$co$ixnerex$toaster$general$webwins$TitleReceiver$PagerAdapterMixin$$mId2title() {
        return id2title;
      }

      @Override
      public Runnable notifyDataSetChangedRunner() {
        return update;
      }

      @Override
      public void jp$co$ixnerex$toaster$general$webwins$TitleReceiver$PagerAdapterMixin$$mId2title_$eq(final Map<Object, String> id2title) {
        this.id2title = id2title;
      }

      @Override
      public Symbol sectionName() {
        return sectionName;
      }

      @Override
      public void superSetPrimaryItem(final ViewGroup container, final int position, final Object item) {
        // Gives the support code the base PagerAdapter behaviour, which the overriding
        // setPrimaryItem cannot reach without calling back into itself.
        super.setPrimaryItem(container, position, item);
      }

      public Fragment getItem(int position) {
        return PagerAdapterSupport2.getItem(this, position);
      }

      @Override
      public void restoreState(final Parcelable parcelable, final ClassLoader classLoader) {
        ProxyPagerAdapterSupport.restorePageState(this, parcelable, classLoader);
      }

      @Override
      public Parcelable saveState() {
        return ProxyPagerAdapterSupport.savePageState(this);
      }

      @Override
      public CharSequence jp$co$ixnerex$toaster$general$webwins$TitleReceiver$PagerAdapterMixin$$super$getPageTitle(int position) {
        // The base PagerAdapter title, bypassing the override that reads received titles.
        return super.getPageTitle(position);
      }

      @Override
      public void onReceivedTitle(final int position, final String title) {
        // The int is stored as a map key that getReceivedTitle later compares with the id derived
        // from the entry at a position, not with the position itself.
        TitleReceiverHelper.onReceivedTitle(this, position, title);
      }

      @Override
      public void setMEntries(final IndexedSeq<SectionEntry> list) {
        entries = list;
      }

      @Override
      public IndexedSeq<SectionEntry> mBefore() {
        return before;
      }

      @Override
      public void setMBefore(final IndexedSeq<SectionEntry> list) {
        before = list;
      }

      @Override
      public Option<String> getReceivedTitle(int position) {
        return TitleReceiverHelper.getTitleStream(this, position);
      }

      @Override
      public int getItemPosition(Object item) {
        return PagerAdapterSupport2.getItemPosition(this, item);
      }

      @Override
      public Option<Fragment> currentPrimaryItem() {
        return currentPrimaryItem;
      }

      @Override
      public CharSequence getPageTitle(int position) {
        // Returns the received title, or PageTitleSupplier's value when none arrived; each call
        // also logs at debug level.
        return TitleReceiverHelper.getPageTitle2(this, position);
      }

      @Override
      public void destroyItem(final ViewGroup container, final int position, final Object item) {
        ProxyPagerAdapterSupport.destroyPage(this, container, position, item);
      }

      @Override
      public IndexedSeq<SectionEntry> swapEntries(IndexedSeq<SectionEntry> newEntries) {
        return TinyFragmentAdapterSupport.swapEntries(this, newEntries);
      }

      @Override
      public Option<Object> removeAt(int position) {
        return TinyFragmentAdapterSupport.getEntryAt(this, position);
      }

      @Override
      public IndexedSeq<SectionEntry> entries() {
        return TinyFragmentAdapterSupport.getEntries(this);
      }

      public Option<Object> removeItem(SectionEntry entry) {
        return TinyFragmentAdapterSupport.removeEntry(this, entry);
      }

      @Override
      public void finishUpdate(ViewGroup container) {
        ProxyPagerAdapterSupport.finishPageUpdate(this, container);
      }

      @Override
      public <B> Option<Object> optIndexOf(B item) {
        return PagerAdapterSupport2.entryFor(this, item);
      }

      @Override
      public void setUiHandler(Option handler) {
        uiHandler = handler;
      }

      @Override
      public void proxySuperSetPrimaryItem(final ViewGroup container, final int position, final Object item) {
        PagerAdapterSupport2.setPrimaryItem(this, container, position, item);
      }

      @Override
      public Option<Fragment> getCurrentPrimaryItem() {
        return PagerAdapterSupport2.getCurrentPrimaryItem(this);
      }

      @Override
      public Object instantiateItem(ViewGroup container, int position) {
        return ProxyPagerAdapterSupport.instantiatePage(this, container, position);
      }

      @Override
      public int getCount() {
        return PagerAdapterSupport2.getCount(this);
      }

      @Override
      public <B> boolean setCurrentEntry(ViewPager viewPager, B item) {
        return PagerAdapterSupport2.setCurrentEntry(this, viewPager, item);
      }

      @Override
      public IndexedSeq<SectionEntry> mEntries() {
        return entries;
      }

      @Override
      public int addItem(SectionEntry newItem) {
        return TinyFragmentAdapterSupport.addEntry(this, newItem);
      }

      @Override
      public long getItemId(int position) {
        return PagerAdapterSupport2.getItemId(this, position);
      }

      @Override
      public void setPrimaryItem(final ViewGroup container, final int position, final Object item) {
        ProxyPagerAdapterSupport.setPrimaryPage(this, container, position, item);
      }

      @Override
      public void startUpdate(ViewGroup container) {
        ProxyPagerAdapterSupport.startPageUpdate(this, container);
      }

      @Override
      public boolean isViewFromObject(final View view, final Object object) {
        return ProxyPagerAdapterSupport.isPageView(this, view, object);
      }

      @Override
      public void setCurrentPrimaryItem(Option<Fragment> fragment) {
        currentPrimaryItem = fragment;
      }

      @Override
      public FragmentManager fragmentManager() {
        // Child FragmentManager of the owning fragment, so page fragments are nested in it;
        // notifyChanged flushes this manager.
        return ((Fragment) owner.getFragment()).getChildFragmentManager();
      }

      /**
       * Each init call sets up the fields its support class uses; initMixin gives id2title an
       * empty map and creates the refresh runnable, so title lookups before any title arrives
       * yield None.
       */
      public FragmentAdapter(final WebPagerAdapter owner) {
        super();
        this.owner = owner;
        PagerAdapterSupport2.clearPrimaryItem(this);
        ProxyPagerAdapterSupport.init(this);
        SectionPagerSupport.init(this);
        TinyFragmentAdapterSupport.init(this);
        TitleReceiverHelper.initMixin(this);
        UiHandlerSupport.init(this);
        sectionName = WebManager.MODULE$.getSectionKey();
      }
    }

    /**
     * Applied to the activity's WebMaster in removePage, adding a page labelled by fragmentId.
     */
    public static final class ItemAdder extends AbstractFunction1 implements Serializable {
      private final WebPagerAdapter owner;
      private final int fragmentId;

      public final void add(WebMaster master) {
        owner.addPage(fragmentId, master);
      }

      @Override
      public final Object apply(Object v1) {
        add((WebMaster) v1);
        return BoxedUnit.UNIT;
      }

      public ItemAdder(final WebPagerAdapter owner, final int fragmentId) {
        super();
        this.owner = owner;
        this.fragmentId = fragmentId;
      }
    }

    public static final class ViewPagerFinder extends AbstractFunction1<View, Option<ViewPager>> implements Serializable {
      private final WebPagerAdapter owner;

      @Override
      public final Option<ViewPager> apply(View view) {
        // The cast requires the view with viewId, if there is one, to be a ViewPager.
        return ViewBinder.MODULE$.of((ViewPager) view.findViewById(owner.viewId)).as(ClassTag$.MODULE$.apply(ViewPager.class), ViewSource.MODULE$);
      }

      public ViewPagerFinder(final WebPagerAdapter owner) {
        super();
        this.owner = owner;
      }
    }

    /**
     * Applied to the activity's WebMaster in loadPageAsync; returns the int from add, boxed for
     * the generic Option.map.
     */
    public static final class ItemIndexer extends AbstractFunction1 implements Serializable {
      private final WebPagerAdapter owner;
      private final int id;

      public final int apply(WebMaster master) {
        WebPagerAdapter adapter = owner;
        return adapter.add(adapter.createItem(id, master));
      }

      @Override
      public final Object apply(Object v1) {
        return BoxesRunTime.boxToInteger(apply((WebMaster) v1));
      }

      public ItemIndexer(final WebPagerAdapter owner, final int id) {
        super();
        this.owner = owner;
        this.id = id;
      }
    }

    /**
     * Applied by isPageRestored to the mapped value, which it passes to loadPageAsync as a label
     * resource.
     */
    public static final class ItemLoader extends AbstractFunction1 implements Serializable {
      private final WebPagerAdapter owner;

      public final Option<Object> loadPage(int id) {
        return owner.loadPageAsync(id);
      }

      @Override
      public final Object apply(Object v1) {
        return loadPage(BoxesRunTime.unboxToInt(v1));
      }

      public ItemLoader(final WebPagerAdapter owner) {
        super();
        this.owner = owner;
      }
    }
  }

  /**
   * Reacts to data-set changes of the pager list: onChanged and onInvalidated both recompute
   * whether exactly one page is left and apply that to the view with viewId and to the action bar
   * title.
   */
  class VisibilityObserver extends DataSetObserver {
    public final int viewId;
    public final int titleId;
    private final WebFragment owner;

    public Option<View> findContentView() {
      // Yields the view with viewId inside the fragment's root view, or None while the fragment
      // has no view.
      return Option$.MODULE$.apply(((Fragment) owner).getView()).map(new VisibilityObserver.ViewFinder(this));
    }

    public WebFragment getOwner() {
      return owner;
    }

        public void updateVisibility() {
          final SectionPagerHost<SectionEntry> pages = owner.pages().pageList();
          // Only a count of exactly one counts as single; zero or several pages both take the
          // multi-page path, e.g. a count of 0 keeps the view's flag true and shows titleId.
          final boolean singlePage = pages.getCount() == 1;
          final class VisibilityUpdater extends AbstractFunction1 implements Serializable {
            private final boolean single;

            public final void applyVisibility(View v) {
              // The flag passed is true when the count is not one, e.g. three pages give true and
              // one page gives false.
              v.setVisibility(ViewVisibility.MODULE$.of(!single));
            }

            @Override
            public final Object apply(Object v1) {
              applyVisibility((View) v1);
              return BoxedUnit.UNIT;
            }

            public VisibilityUpdater(final VisibilityObserver owner, final boolean single) {
              super();
              this.single = single;
            }
          }

          findContentView().foreach(new VisibilityUpdater(this, singlePage));
          // The action bar is touched only when the activity is obtained as an AppCompatActivity.
          ViewBinder.MODULE$.of(((Fragment) owner).getActivity()).as(ClassTag$.MODULE$.apply(AppCompatActivity.class), ViewSource.MODULE$)
              .foreach(new ActionBarUpdater(this, pages, singlePage));
        }

    @Override public void onChanged() {
      updateVisibility();
    }

    @Override public void onInvalidated() {
      updateVisibility();
    }

    public VisibilityObserver(final WebFragment owner, final int viewId, final int titleId) {
      super();
      this.viewId = viewId;
      this.titleId = titleId;
      this.owner = owner;
    }

    public static final class ViewFinder extends AbstractFunction1<View, View> implements Serializable {
      private final VisibilityObserver owner;

      @Override
      public final View apply(View view) {
        return view.findViewById(owner.viewId);
      }

      public ViewFinder(final VisibilityObserver owner) {
        super();
        this.owner = owner;
      }
    }

    public static final class ActionBarUpdater extends AbstractFunction1 implements Serializable {
      private final VisibilityObserver owner;
      private final SectionPagerHost pages;
      private final boolean singlePage;

      /**
       * A single page shows its own title, as getPageTitle(0) returns it or its fallback;
       * otherwise the fixed titleId string resource is shown.
       */
      public final void update(AppCompatActivity activityRef) {
        ActionBar actionBar = activityRef.getSupportActionBar();
        if (singlePage) {
          // The cast holds because the page list is a FragmentAdapter, which extends PagerAdapter.
          CharSequence title = ((PagerAdapter) pages).getPageTitle(0);
          actionBar.setTitle(title);
        } else {
          actionBar.setTitle(owner.titleId);
        }

      }

      @Override
      public final Object apply(Object v1) {
        update((AppCompatActivity) v1);
        return BoxedUnit.UNIT;
      }

      public ActionBarUpdater(final VisibilityObserver owner, final SectionPagerHost pages, final boolean singlePage) {
        super();
        this.owner = owner;
        this.pages = pages;
        this.singlePage = singlePage;
      }
    }
  }

  /**
   * Operator whose page list the helpers above and FragmentOps work with.
   */
  PageOperator pages();

  /**
   * Called by FragmentOps.restoreState before OperatorRestorer runs; the bundle may be null, and
   * then only this hook runs.
   */
  void onInitialize(Bundle b);

  /**
   * Called by FragmentOps.saveState before OperatorSaver runs with the same bundle.
   */
  void saveState(Bundle b);

  /**
   * Called by FragmentOps.destroy before OperatorResetter runs.
   */
  void onDestroyed();

  /**
   * Called by FragmentOps.attachTo before the activity's WebMaster gets this fragment's pages as
   * its operator.
   */
  void attachActivity(Activity parent);

  /**
   * Used by createItem to resolve label string resources.
   */
  Resources resources();
}
