/*
 * Models one drawer row as an immutable value with a category, a title, an optional target and an
 * optional badge. Subclasses for text rows, icon rows and headers fix the category and fill the
 * slots. Factory singletons resolve string resources through a Context before they build rows, and
 * DrawerServices holds the drawer's fixed sections and maps a NavigationTarget to one of them.
 * Equality, hashing and the string form all use only the four product fields.
 */
package jp.co.ixnerex.toaster.navigation.drawer;

import android.content.Context;

import app.fragment.SectionEntry;
import app.launch2.NavigationTarget;
import app.station.dialog.DownloadSettingSection;
import app.storage2.FileSection;
import app.webview2.BrowserSection;
import app.webview2.BrowserSection2;
import jp.co.ixnerex.toaster.model.SourceRegistry;
import newslist.NewsSectionEntry;

import java.io.Serializable;

import scala.runtime.AbstractPartialFunction;
import scala.runtime.BoxesRunTime;
import scala.runtime.ScalaRunTime$;

import scala.Function1;
import scala.None$;
import scala.Option;
import scala.Product;
import scala.Product$class;
import scala.Some;

import scala.collection.Iterator;

public class DrawerListElement implements Product, Serializable {
    /**
     * Text and icon rows keep their section here as Some(section) and headers keep None.
     * getNavigableItems reads the section back from this slot.
     */
    private final Option<Object> icon;
    private final String title;
    /**
     * Chosen by subclass: FirstDrawerItem for text rows, SecondDrawerItem for icon rows and
     * ThirdDrawerItem for headers.
     */
    private final DrawerItemAdapter.DrawerItemEntry category;
    /**
     * Icon rows keep their boxed icon resource id here; text and header rows keep None.
     */
    private final Option<Object> badge;

    public DrawerListElement(DrawerItemAdapter.DrawerItemEntry category, String title, Option<Object> icon, Option<Object> badge) {
        this.category = category;
        this.title = title;
        this.icon = icon;
        this.badge = badge;
        Product$class.$init$(this);
    }

    /**
     * A row with a title and a section target but no badge. buildDrawerItems uses it for the
     * library entry and for each storage.
     */
    public static class DrawerTextItem extends DrawerListElement {
        private final SectionEntry section;

        public DrawerTextItem(SectionEntry section, String title) {
            super(DrawerItemAdapter.DrawerItemRegistry.FirstDrawerItem.MODULE$, title, new Some<>(section), DrawerItems.MODULE$.emptyBadges());
            this.section = section;
        }
    }

    /**
     * Singleton published through MODULE$ when the class loads. Each further call to the public
     * constructor overwrites MODULE$ with the new instance.
     */
    public static class DrawerTextItemFactory implements Serializable {

        public static DrawerTextItemFactory MODULE$ = null;

        static {
            new DrawerTextItemFactory();
        }

        public DrawerTextItemFactory() {
            MODULE$ = this;
        }

        /**
         * The title comes from Context.getString, so titleRes has to name a string resource.
         */
        public DrawerTextItem createTextItem(SectionEntry section, int titleRes, Context context) {
            return new DrawerTextItem(section, context.getString(titleRes));
        }
    }

    /**
     * Each section is read once, when the constructor runs, and held in a final field. Objects
     * that SourceRegistry returns on later calls are not picked up.
     */
    public static class DrawerServices {
        private final BrowserSection browserSource;
        private final NewsSectionEntry newsSource;
        private final DownloadSettingSection downloadSource;
        private final FileSection.DefaultFileSection librarySource;
        private final BrowserSection2 helpSource;

        public static DrawerServices MODULE$ = null;

        static {
            new DrawerServices();
        }

        public DrawerServices() {
            MODULE$ = this;
            SourceRegistry registry = SourceRegistry.MODULE$;
            this.browserSource = registry.getBrowserSource();
            this.newsSource = registry.getNewsModule();
            this.downloadSource = registry.getDownloadModule();
            // The library section is FileSection's own singleton, not a value from the registry.
            this.librarySource = FileSection.DefaultFileSection.MODULE$;
            this.helpSource = registry.getHelpModule();
        }

        public DownloadSettingSection getDownloadSection() {
            return this.downloadSource;
        }

        public BrowserSection2 getHelpSection() {
            return this.helpSource;
        }

        public FileSection.DefaultFileSection getLibrarySection() {
            return this.librarySource;
        }

        public NewsSectionEntry getNewsSection() {
            return this.newsSource;
        }

        public BrowserSection getBrowserSection() {
            return this.browserSource;
        }

        /**
         * Checks the five known targets in turn; any other value, including null, gives None. For
         * example, NavigationTarget.NEWS gives Some of the news section.
         */
        public Option<SectionEntry> findSource(NavigationTarget filter) {
            return NavigationTarget.BROWSER.equals(filter)
                    ? new Some<>(getBrowserSection())
                    : NavigationTarget.LIBRARY.equals(filter)
                            ? new Some<>(getLibrarySection())
                            : NavigationTarget.DOWNLOAD.equals(filter)
                                    ? new Some<>(getDownloadSection())
                                    : NavigationTarget.NEWS.equals(filter)
                                            ? new Some<>(getNewsSection())
                                            : NavigationTarget.HELP.equals(filter)
                                                    ? new Some<>(getHelpSection())
                                                    : (Option<SectionEntry>) (Option) None$.MODULE$;
        }
    }

    /**
     * Singleton published through MODULE$, in the same way as DrawerTextItemFactory.
     */
    public static class DrawerIconItemFactory implements Serializable {

        public static DrawerIconItemFactory MODULE$ = null;

        static {
            new DrawerIconItemFactory();
        }

        public DrawerIconItemFactory() {
            MODULE$ = this;
        }

        /**
         * Only the title is resolved here. iconRes is passed on as given and ends up in the row's
         * badge slot.
         */
        public DrawerIconItem createIconItem(SectionEntry section, int titleRes, int iconRes, Context context)
        {
            return new DrawerIconItem(section, context.getString(titleRes), iconRes);
        }
    }

    public static class DrawerIconItem extends DrawerListElement {
        private final SectionEntry section;

        /**
         * Puts the section into the icon slot and the boxed iconRes into the badge slot.
         */
        public DrawerIconItem(SectionEntry section, String title, int iconRes) {
            super(DrawerItemAdapter.DrawerItemRegistry.SecondDrawerItem.MODULE$, title, new Some<>(section), new Some<>(BoxesRunTime.boxToInteger(iconRes)));
            this.section = section;
        }
    }

    public static class DrawerHeaderFactory implements Serializable {

        public static DrawerHeaderFactory MODULE$ = null;

        static {
            new DrawerHeaderFactory();
        }

        public DrawerHeaderFactory() {
            MODULE$ = this;
        }

        /**
         * Resolves iconRes as a string resource and uses the result as the header text.
         */
        public DrawerHeaderItem createHeader(int iconRes, Context context) {
            return new DrawerHeaderItem(context.getString(iconRes));
        }

        /**
         * A header with an empty title; buildDrawerItems uses it to close the storage block.
         */
        public DrawerHeaderItem createEmptyHeader() {
            return new DrawerHeaderItem("");
        }
    }

    /**
     * Header rows carry no target, so getNavigableItems returns None for them.
     */
    public static class DrawerHeaderItem extends DrawerListElement {
        public DrawerHeaderItem(String title) {
            super(DrawerItemAdapter.DrawerItemRegistry.ThirdDrawerItem.MODULE$, title, DrawerItems.MODULE$.emptyIcons(), DrawerItems.MODULE$.emptyBadges());
        }
    }

    public Option<Object> getIcon() {
        return this.icon;
    }

    @Override // scala.Product
    public boolean canEqual(Object Object) {
        // Accepts any DrawerListElement, so rows of different subclasses compare equal when their
        // four fields match.
        return Object instanceof DrawerListElement;
    }

    public Option<Object> getBadge() {
        return this.badge;
    }

    @Override // scala.Product
    public int productArity() {
        return 4;
    }

    public DrawerItemAdapter.DrawerItemEntry getCategory() {
        return this.category;
    }

    /**
     * Returns the icon slot when it holds a SectionEntry and None otherwise. For example, a text
     * row built with section s gives Some(s), and a header gives None.
     */
    public Option<SectionEntry> getNavigableItems() {
        // Keeps the target only when it is a section
        final class SectionCollector extends AbstractPartialFunction<Object, SectionEntry> implements Serializable {
            public SectionCollector(DrawerListElement element) {}

            @Override
            public final <A1, B1> B1 applyOrElse(A1 o, Function1<A1, B1> function1) {
                // Returns the value cast to a section when it is one; otherwise it passes the
                // value to the fallback, as a partial function over the icon slot.
                return o instanceof SectionEntry ? (B1) o : function1.apply(o);
            }

            @Override
            public final boolean isDefinedAt(Object o) {
                return o instanceof SectionEntry;
            }
        }
        return getIcon().collect(new SectionCollector(this));
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * Indexes follow productArity: 0 is category, 1 title, 2 icon and 3 badge. Any other index,
     * such as 4 or -1, throws IndexOutOfBoundsException with the index as its message.
     */
    @Override // scala.Product
    public Object productElement(int i) {
        if (i == 0) {
            return getCategory();
        }
        if (i == 1) {
            return getTitle();
        }
        if (i == 2) {
            return getIcon();
        }
        if (i != 3) {
            throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(i).toString());
        }
        return getBadge();
    }

    @Override // scala.Product
    public Iterator<Object> productIterator() {
        return ScalaRunTime$.MODULE$.typedProductIterator(this);
    }

    @Override // scala.Product
    public String productPrefix() {
        return "DrawerListElement";
    }

    /**
     * Compares category, title, icon and badge in that order, treating two nulls as equal, and
     * stops at the first difference. It finally requires the other side's canEqual. The section
     * fields that the subclasses add are not compared.
     */
    @Override
    public boolean equals(Object Object) {
        boolean categoryEqual;
        boolean titleEqual;
        boolean iconEqual;
        boolean badgeEqual;
        if (this != Object) {
            if (Object instanceof DrawerListElement) {
                DrawerListElement entry = (DrawerListElement) Object;
                DrawerItemAdapter.DrawerItemEntry category = getCategory();
                DrawerItemAdapter.DrawerItemEntry other = entry.getCategory();
                if (category == null) {
                    categoryEqual = other == null;
                } else {
                    categoryEqual = category.equals(other);
                }
                if (categoryEqual) {
                    String str = getTitle();
                    String str2 = entry.getTitle();
                    if (str == null) {
                        titleEqual = str2 == null;
                    } else {
                        titleEqual = str.equals(str2);
                    }
                    if (titleEqual) {
                        Option<Object> icon = getIcon();
                        Option<Object> other2 = entry.getIcon();
                        if (icon == null) {
                            iconEqual = other2 == null;
                        } else {
                            iconEqual = icon.equals(other2);
                        }
                        if (iconEqual) {
                            Option<Object> badge = getBadge();
                            Option<Object> other3 = entry.getBadge();
                            if (badge == null) {
                                badgeEqual = other3 == null;
                            } else {
                                badgeEqual = badge.equals(other3);
                            }
                            if (badgeEqual && entry.canEqual(this)) {
                                return true;
                            }
                        }
                    }
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Hashes the same four product elements that equals compares, so the two stay consistent.
        return ScalaRunTime$.MODULE$._hashCode(this);
    }

    @Override
    public String toString() {
        // Renders the four fields inside parentheses after productPrefix, so subclasses also print
        // as DrawerListElement.
        return ScalaRunTime$.MODULE$._toString(this);
    }
}
