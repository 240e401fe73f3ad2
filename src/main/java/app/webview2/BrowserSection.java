/*
 * Singleton section entry for the browser, created once in the static initialiser and published in
 * MODULE$. The constructor sets MODULE$ before registering with the fragment factory, the
 * auto-registry and section support, so those calls can already find the instance. apply asks
 * FragmentFactory for a new fragment, and fragment() names PortalFragment as the class to build.
 */
package app.webview2;

import androidx.fragment.app.Fragment;

import scala.Symbol;
import app.fragment.AutoSection;
import app.fragment.AutoSectionList;
import app.fragment.AutoSectionSupport;
import app.fragment.FragmentFactory;
import app.resources.ResDrawables;
import app.resources.ResIds;
import app.storage3.Countable;
import registry.AutoRegistry;
import registry.AutoRegistrySupport;

public final class BrowserSection implements AutoSection, Countable {
   /**
    * Null until the class is initialised; the static block fills it.
    */
   public static BrowserSection MODULE$ = null;
   private Symbol sectionNameValue;
   private final int sectionId;
   private final int fragmentId;

   private BrowserSection() {
      // Assigned first so the registration calls below already see the instance through MODULE$.
      MODULE$ = this;
      FragmentFactory.init(this);
      AutoRegistrySupport.register(this);
      AutoSectionSupport.initSection(this);
      this.sectionId = ResIds.browserTitle;
      this.fragmentId = ResDrawables.browserIcon;
   }

   @Override
   public int size() {
      return this.fragmentId;
   }

   @Override
   public Fragment apply() {
      return FragmentFactory.createFragment(this);
   }

   @Override
   public void setSectionName(Symbol c) {
      this.sectionNameValue = c;
   }

   @Override
   public int limit() {
      return this.sectionId;
   }

   @Override
   public Class<PortalFragment> fragment() {
      return PortalFragment.class;
   }

   @Override
   public final int id() {
      // Computed by AutoSectionSupport on each call rather than stored in a field.
      return AutoSectionSupport.indexOfSection(this);
   }

   @Override
   public AutoRegistry jp$co$ixnerex$toolbox$scala$utility$AutoEntry$Value$$$outer() {
      return AutoSectionList.INSTANCE;
   }

   @Override
   public Symbol sectionName() {
      return this.sectionNameValue;
   }

   static {
      // The only construction site, so class initialisation alone sets MODULE$.
      new BrowserSection();
   }
}
