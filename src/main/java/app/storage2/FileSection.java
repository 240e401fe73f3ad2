/*
 * A section entry for the storage chooser, which opens StorageChooserFragment. The constructor
 * stores the optional storage entry and then registers the section with the fragment factory, the
 * auto registry and the section support, so creating an instance has global side effects.
 * DefaultFileSection is the singleton used when there is no storage entry, and SectionCache hands
 * out instances per entry.
 */
package app.storage2;

import androidx.fragment.app.Fragment;

import app.fragment.AutoSection;
import app.fragment.AutoSectionList;
import app.fragment.AutoSectionSupport;
import app.fragment.FragmentFactory;

import app.resources.AltResIds;
import app.resources.ResIds;

import app.storage3.Countable;
import app.storage3.StorageEntry;

import app.ui.StorageChooserFragment;

import registry.AutoRegistry;
import registry.AutoRegistrySupport;

import scala.Option;
import scala.Symbol;
import scala.None$;

public class FileSection implements AutoSection, Countable {

  private Symbol sectionName;
  private final Option<StorageEntry> provider;
  private final int titleRes;
  private final int iconRes;

  public FileSection(Option<StorageEntry> provider) {
    this.provider = provider;
    FragmentFactory.init(this);
    AutoRegistrySupport.register(this);
    AutoSectionSupport.initSection(this);
    this.titleRes = ResIds.storageChooserTitle;
    this.iconRes = AltResIds.storageChooserIcon;
  }

  public int size() {
    return this.iconRes;
  }

  public Fragment apply() {
    return FragmentFactory.createFragment(this);
  }

  public void setSectionName(Symbol sectionName) {
    this.sectionName = sectionName;
  }

  public int limit() {
    return this.titleRes;
  }

  public Symbol sectionName() {
    return this.sectionName;
  }

  public Option<StorageEntry> getProvider() {
    return this.provider;
  }

  public Class<StorageChooserFragment> fragment() {
    return StorageChooserFragment.class;
  }

  /**
   * Computed on each call from the section's position as reported by AutoSectionSupport; it is not
   * stored.
   */
  public final int id() {
    return AutoSectionSupport.indexOfSection(this);
  }

  
  public AutoRegistry jp$co$ixnerex$toolbox$scala$utility$AutoEntry$Value$$$outer() {
    return AutoSectionList.INSTANCE;
  }

  public static class DefaultFileSection extends FileSection {

    public static FileSection.DefaultFileSection MODULE$;

    static {
      new FileSection.DefaultFileSection();
    }

    private final int labelRes;

    public DefaultFileSection() {
      // Passes None, so the default section's getProvider is always empty.
      super((Option) None$.MODULE$);
      MODULE$ = this;
      this.labelRes = ResIds.defaultStorageLabel;
    }

    public int getLabelRes() {
      return this.labelRes;
    }

  }

}
