package app.sections;

import app.fragment.SectionEntry;
import app.fragment.SectionRegistry;
import scala.Option;

public abstract class CreatorFactory {
    
    /**
     * Sets the traits' section name from the WebManager section key.
     */
    public static void setSectionName(WebMaster.Traits master) {
        master.jp$co$ixnerex$toaster$general$webwins$WebMaster$Traits$_setter_$sectionName_$eq(
                WebManager.MODULE$.getSectionKey());
    }
    
    /**
     * Looks up a saved entry by id within this master's section.
     */
    public static Option findCreatorView(WebMaster.Traits master, int id) {
        return SectionRegistry.MODULE$.loadEntry(id, master.sectionName());
    }
    
    public static SectionEntry newCreator(WebMaster.Traits master, int id) {
        return new PageCreator(master, id);
    }
}
