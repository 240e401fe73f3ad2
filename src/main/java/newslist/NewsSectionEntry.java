/*
 * Singleton section descriptor, created by its static initializer, that registers itself with
 * FragmentFactory, the auto registry and the section list, and produces a NewsHostFragment when
 * applied. The registration calls run before titleRes and iconRes are assigned, so anything they
 * read through size or limit at that point sees 0. id is looked up from AutoSectionSupport on
 * every call rather than stored.
 */
package newslist;

import androidx.fragment.app.Fragment;

import app.fragment.AutoSection;
import app.fragment.AutoSectionList;
import app.fragment.AutoSectionSupport;
import app.fragment.FragmentFactory;
import app.resources.IconIds;
import app.resources.ResIds;
import app.storage3.Countable;

import registry.AutoRegistry;
import registry.AutoRegistrySupport;

import scala.Symbol;

public final class NewsSectionEntry implements AutoSection, Countable {

    public static NewsSectionEntry MODULE$ = null;
    private final int titleRes;
    private final int iconRes;

    static {
        new NewsSectionEntry();
    }

    private NewsSectionEntry() {
        MODULE$ = this;
        FragmentFactory.init(this);
        AutoRegistrySupport.register(this);
        AutoSectionSupport.initSection(this);
        titleRes = ResIds.newsSectionTitle;
        iconRes = IconIds.icon;
    }

    @Override
    public int size() {
        // Returns the icon resource id.
        return iconRes;
    }

    @Override
    public Fragment apply() {
        // Delegates to FragmentFactory; fragment() names the class it builds.
        return FragmentFactory.createFragment(this);
    }

    @Override
    public Class<NewsHostFragment> fragment() {
        return NewsHostFragment.class;
    }

    @Override
    public int limit() {
        // Returns the title resource id.
        return titleRes;
    }

    @Override
    public AutoRegistry jp$co$ixnerex$toolbox$scala$utility$AutoEntry$Value$$$outer() {
        // The enclosing registry for this entry is the shared AutoSectionList.
        return AutoSectionList.INSTANCE;
    }

    private Symbol sectionName;

    @Override
    public void setSectionName(Symbol value) {
        // sectionName stays null until this is called.
        sectionName = value;
    }

    @Override
    public Symbol sectionName() {
        return sectionName;
    }

    @Override
    public final int id() {
        return AutoSectionSupport.indexOfSection(this);
    }
}
