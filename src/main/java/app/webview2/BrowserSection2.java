/*
 * Registers a single browser section that the section list turns into a BrowserFragment2 through
 * FragmentFactory. The one instance is built by the static initializer and published in MODULE$.
 * Its constructor hands it to the fragment factory, the registry and the section setup. id() is
 * its position as found by AutoSectionSupport.indexOfSection.
 */
package app.webview2;

import androidx.fragment.app.Fragment;

import app.fragment.AutoSection;
import app.fragment.AutoSectionList;
import app.fragment.AutoSectionSupport;
import app.fragment.FragmentFactory;
import app.resources.ResIds;
import app.resources.ResIdsExtra;
import app.storage3.Countable;
import registry.AutoRegistry;
import registry.AutoRegistrySupport;
import scala.Symbol;

public final class BrowserSection2 implements AutoSection, Countable {
   public static BrowserSection2 MODULE$;
   private Symbol section;
   private final int iconResId;
   private final int titleResId;

   static {
      new BrowserSection2();
   }

   public Symbol sectionName() {
      return this.section;
   }

   public void setSectionName(Symbol value) {
      this.section = value;
   }

   public AutoRegistry jp$co$ixnerex$toolbox$scala$utility$AutoEntry$Value$$$outer() {
      return AutoSectionList.INSTANCE;
   }

   /**
    * Returns the icon resource id set in the constructor, and limit() returns the title resource
    * id.
    */
   public int size() {
      return this.iconResId;
   }

   public Fragment apply() {
      return FragmentFactory.createFragment(this);
   }

   public int limit() {
      return this.titleResId;
   }

   public Class<BrowserFragment2> fragment() {
      return BrowserFragment2.class;
   }

   public final int id() {
      return AutoSectionSupport.indexOfSection(this);
   }

   /**
    * MODULE$ is assigned before the registration calls so they can reach the instance through it.
    * Those calls run before the two resource ids are set, so size() and limit() return 0 until the
    * constructor finishes.
    */
   private BrowserSection2() {
      MODULE$ = this;
      FragmentFactory.init(this);
      AutoRegistrySupport.register(this);
      AutoSectionSupport.initSection(this);
      this.iconResId = ResIds.browserSectionIcon;
      this.titleResId = ResIdsExtra.browserSectionTitle;
   }
}
