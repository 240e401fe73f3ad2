package app.sections;

import android.content.Context;
import android.webkit.WebView;

import androidx.viewpager.widget.ViewPager;

import app.fragment.SectionEntry;
import app.fragment.SectionPagerHost;
import scala.Option;
import scala.Symbol;
import scala.collection.Seq;

/** 追加削除等の比較的単純ページ管理のインタフェース */
public interface PageOperator {
    
    /**
     * Name used as the key in the master's operator map and in entriesKey.
     */
    Symbol name();
    
    int add(SectionEntry page);
    
    boolean contains(SectionEntry page);
    
    Seq<WebView> views();
    
    Seq<SectionEntry> entries();
    
    void setEntries(Seq<SectionEntry> entries);
    
    Option<WebView> viewOf(SectionEntry page);
    
    Option<ViewPager> titles();
    
    void remove(SectionEntry page);
    
    /**
     * Instantiate a {@link WebView}.
     */
    WebView newView(SectionEntry page, Context context);
    
    /**
     * Instantiates a {@link WebView} for the given creator id.
     */
    WebView createView(int index, Context context);
    
    /**
     * Sets the page views.
     */
    void setPages(Seq<WebView> entries);
    
    /**
     * Notifies the pages operator to be changed.
     */
    void notifyChanged();
    
    /**
     * Returns the key for saving the list returned by entries().
     */
    String bundleKey();
    
    /**
     * Returns the list of page entries.
     */
    SectionPagerHost<SectionEntry> pageList();
}
