/*
 * Singleton section entry for download settings, created when the class loads. Its constructor
 * publishes MODULE$, then registers with FragmentFactory, AutoRegistrySupport and
 * AutoSectionSupport, and only after that records the icon and title resource ids. The section's
 * fragment is a ModuleFragment made by FragmentFactory. Its id is its index in AutoSectionSupport,
 * and its registry is AutoSectionList.INSTANCE.
 */
package app.station.dialog;

import androidx.fragment.app.Fragment;

import app.fragment.AutoSection;
import app.fragment.AutoSectionList;
import app.fragment.AutoSectionSupport;
import app.fragment.FragmentFactory;
import app.resources.IconIds;
import app.resources.ResIds;
import app.storage3.Countable;
import app.ui.ModuleFragment;

import scala.Symbol;

import registry.AutoRegistry;
import registry.AutoRegistrySupport;

public final class DownloadSettingSection implements AutoSection, Countable {
    private Symbol section;
    private final int iconRes;
    private final int titleRes;
    public static DownloadSettingSection MODULE$ = null;

    @Override
    public int size() {
        // For Countable, size reports the icon resource id and limit reports the title resource
        // id.
        return iconRes;
    }

    @Override
    public Fragment apply() {
        return FragmentFactory.createFragment(this);
    }

    private DownloadSettingSection() {
        MODULE$ = this;
        FragmentFactory.init(this);
        AutoRegistrySupport.register(this);
        // These calls run before iconRes and titleRes are assigned, so any of them that calls
        // size() or limit() at this point gets 0.
        AutoSectionSupport.initSection(this);
        iconRes = IconIds.downloadSettingIcon;
        titleRes = ResIds.downloadSettingLabel;
    }

    @Override
    public void setSectionName(Symbol section) {
        this.section = section;
    }

    @Override
    public int limit() {
        return titleRes;
    }

    @Override
    public Class<ModuleFragment> fragment() {
        Class<ModuleFragment> clazz = ModuleFragment.class;
        return clazz;
    }

    @Override
    public final int id() {
        return AutoSectionSupport.indexOfSection(this);
    }

    @Override
    public AutoRegistry jp$co$ixnerex$toolbox$scala$utility$AutoEntry$Value$$$outer() {
        return AutoSectionList.INSTANCE;
    }

    @Override
    public Symbol sectionName() {
        return this.section;
    }

    static {
        new DownloadSettingSection();
    }
}
