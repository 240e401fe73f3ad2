/*
 * Turns one StorageEntry into a drawer text row whose section comes from SectionCache.loadSection
 * and whose title is the entry's name. buildDrawerItems maps each scanned storage through it.
 */
package jp.co.ixnerex.toaster.navigation.drawer;

import app.storage2.SectionCache;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;

import app.storage3.StorageEntry;

public final class DrawerItemMapper extends AbstractFunction1<StorageEntry, DrawerListElement.DrawerTextItem> implements Serializable {
    
    public DrawerItemMapper() {
    }

    @Override
    public DrawerListElement.DrawerTextItem apply(StorageEntry entry) {
        return new DrawerListElement.DrawerTextItem(SectionCache.MODULE$.loadSection(entry), entry.getName());
    }
}
