/*
 * Receiving end of the title chain, where onReceivedTitle gets a section index and its new title.
 */
package app.sections;

import android.webkit.WebView;

import app.fragment.EntryPagerAdapter;
import app.fragment.SectionEntry;
import app.state.UiHandlerProvider;
import scala.Option;
import scala.collection.immutable.Map;

public interface TitleReceiver {
    
    void onReceivedTitle(int index, String title);
    
    /**
     * Adapter mixin that keeps received titles in an immutable map reached through an accessor and
     * setter pair, looks titles up by index, and exposes a Runnable for data-set change
     * notification.
     */
    interface PagerAdapterMixin<A extends SectionEntry>
                extends EntryPagerAdapter<A>, TitleReceiver, UiHandlerProvider {
        
        Option<String> getReceivedTitle(int index);
        
        /**
         * The setter replaces the whole immutable map, so each update stores a new map rather than
         * changing the old one.
         */
        Map<Object, String> jp$co$ixnerex$toaster$general$webwins$TitleReceiver$PagerAdapterMixin$$mId2title();
        
        void jp$co$ixnerex$toaster$general$webwins$TitleReceiver$PagerAdapterMixin$$mId2title_$eq(Map<Object, String> x$1);
        
        CharSequence jp$co$ixnerex$toaster$general$webwins$TitleReceiver$PagerAdapterMixin$$super$getPageTitle(int position);
        
        void jp$co$ixnerex$toaster$general$webwins$TitleReceiver$PagerAdapterMixin$_setter_$notifyDataSetChangedRunner_$eq(Runnable x$1);
        
        Runnable notifyDataSetChangedRunner();
    }
    
    interface TitleCallback
    {
        void receiveTitle(WebView view, String title);
    }

}
