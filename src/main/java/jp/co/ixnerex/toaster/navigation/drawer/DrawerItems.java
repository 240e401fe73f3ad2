/*
 * Builds the ordered list of navigation drawer rows from the app configuration, the fixed sections
 * held by DrawerServices and the storages that VideoLoader finds. One instance is made when the
 * class loads and is published through MODULE$. buildDrawerItems appends rows to a mutable buffer
 * in a fixed order and returns an indexed sequence of them. Icon rows come from createItem, the
 * storage block from the header and text factories, and each storage row from DrawerItemMapper.
 */
package jp.co.ixnerex.toaster.navigation.drawer;

import android.content.Context;

import scala.collection.immutable.Nil$;

import scala.collection.mutable.ArrayBuffer$;
import scala.collection.mutable.ArrayBuffer;

import java.io.Serializable;

import jp.co.ixnerex.toaster.model.AppConfigHelper;

import scala.runtime.BoxedUnit;

import app.storage3.Countable;
import app.storage3.VideoLoader;

import scala.Option;
import scala.None$;

import scala.collection.Seq$;
import scala.collection.Seq;
import scala.collection.TraversableOnce;
import scala.collection.IndexedSeq;

public final class DrawerItems implements Serializable {

    /**
     * Set by the private constructor during static initialisation, so it is non-null once the
     * class is loaded.
     */
    public static DrawerItems MODULE$ = null;

    static {
        new DrawerItems();
    }

    private DrawerItems() {
        MODULE$ = this;
    }

    /**
     * Header rows take this as their icon slot; emptyBadges gives None to the badge slot of text
     * rows and header rows.
     */
    public Option<Object> emptyIcons() {
        return (Option<Object>) (Option) None$.MODULE$;
    }

    public Option<Object> emptyBadges() {
        return (Option<Object>) (Option) None$.MODULE$;
    }

    /**
     * Passes the section's limit() as the title string resource and its size() as the icon
     * resource, so both values are looked up as resource ids for the given context.
     */
    private DrawerListElement.DrawerIconItem createItem(Countable source, Context context) {
        return DrawerListElement.DrawerIconItemFactory.MODULE$.createIconItem(source, source.limit(), source.size(), context);
    }

    /**
     * Result order is browser, news, then the library block followed by downloads, then help. The
     * browser row is left out when the title check is true, news is included only when enabled,
     * library and downloads are left out when isFeatureFive is true, and help is left out when
     * hasNoArrayItems is true.
     */
    public IndexedSeq<DrawerListElement> buildDrawerItems(Context context) {
        ArrayBuffer newBuilder = (ArrayBuffer) ArrayBuffer$.MODULE$.apply(Nil$.MODULE$);

        AppConfigHelper.AppConfig config = AppConfigHelper.getConfig();
        DrawerListElement.DrawerServices services = DrawerListElement.DrawerServices.MODULE$;

        BoxedUnit ui = null;

        // Each section can be hidden by the app configuration
        if (config.isTitleEmpty()) {
            ui = BoxedUnit.UNIT;
        } else {
            DrawerListElement.DrawerIconItem drawerIconItem = createItem(services.getBrowserSection(), context);
            newBuilder.$plus$eq(drawerIconItem);
        }

        if (config.isNewsEnabled()) {
            DrawerListElement.DrawerIconItem drawerIconItem2 = createItem(services.getNewsSection(), context);
            newBuilder.$plus$eq(drawerIconItem2);
        } else {
            ui = BoxedUnit.UNIT;
        }

        if (config.isFeatureFive()) {
            ui = BoxedUnit.UNIT;
        } else {
            Seq videos = VideoLoader.MODULE$.scanVideos(context);

            DrawerListElement drawerItem;

            // Exactly one storage or none gives a single library icon row. Two storages give a
            // header, the library text row, two storage rows and a closing empty header, which is
            // five rows before the download row.
            if (videos.size() > 1) {

                // Several storages: a header, the library entry and one entry per storage, closed by an empty header
                DrawerListElement.DrawerHeaderFactory drawerHeaderFactory = DrawerListElement.DrawerHeaderFactory.MODULE$;

                // The header text is the string resource at the library section's limit(), the
                // same id that createItem would use as the library title.
                DrawerListElement.DrawerHeaderItem drawerHeaderItem
                                = drawerHeaderFactory.createHeader(services.getLibrarySection().limit(), context);
                newBuilder.$plus$eq(drawerHeaderItem);

                DrawerListElement.DrawerTextItem drawerTextItem
                                = DrawerListElement.DrawerTextItemFactory.MODULE$.createTextItem(services.getLibrarySection(), services.getLibrarySection().getLabelRes(), context);
                newBuilder.$plus$eq(drawerTextItem);

                // Adds one text row per scanned storage, in scan order, after the library row.
                TraversableOnce mappedEntries = (TraversableOnce) videos.map(new DrawerItemMapper(), Seq$.MODULE$.canBuildFrom());
                newBuilder.$plus$plus$eq(mappedEntries);

                drawerItem = drawerHeaderFactory.createEmptyHeader();
            } else {
                drawerItem = createItem(services.getLibrarySection(), context);
            }
            newBuilder.$plus$eq(drawerItem);

            DrawerListElement.DrawerIconItem drawerIconItem3 = createItem(services.getDownloadSection(), context);
            newBuilder.$plus$eq(drawerIconItem3);
        }

        if (config.hasNoArrayItems()) {
            ui = BoxedUnit.UNIT;
        } else {
            DrawerListElement.DrawerIconItem drawerIconItem4 = createItem(services.getHelpSection(), context);
            newBuilder.$plus$eq(drawerIconItem4);
        }

        return newBuilder.toIndexedSeq();
    }
}
