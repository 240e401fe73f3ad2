/*
 * Function that turns a boxed int id into a SectionEntry by asking the WebMaster's traits for a
 * new creator; restoreState maps saved id arrays through it to rebuild creators.
 */
package app.sections;

import java.io.Serializable;

import app.fragment.SectionEntry;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class CreatorMapper extends AbstractFunction1
        implements Serializable {
    private final WebMaster master;
    
    public CreatorMapper(WebMaster master) {
        this.master = master;
    }
    
    @Override
    public final Object apply(Object id) {
        return createCreator(BoxesRunTime.unboxToInt(id));
    }
    
    public final SectionEntry createCreator(int id) {
        return master.traits().newCreator(id);
    }
}
