/*
 * Static helpers for WebMaster.Traits. They set the section name from the WebManager section key,
 * look up registry entries by id under that name, and build PageCreator entries that take their
 * section and fragment class from the traits.
 */
package app.sections;

import app.fragment.SectionEntry;
import app.fragment.SectionRegistry;
import scala.Option;

public abstract class CreatorFactory {
    
    public static void setSectionName(WebMaster.Traits master) {
        master.setSectionName(
                WebManager.MODULE$.getSectionKey());
    }
    
    public static Option findCreatorView(WebMaster.Traits master, int id) {
        return SectionRegistry.MODULE$.findEntry(id, master.sectionName());
    }
    
    public static SectionEntry newCreator(WebMaster.Traits master, int id) {
        return new PageCreator(master, id);
    }
}
