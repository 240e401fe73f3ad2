/*
 * SectionEntry that stores a page id together with the section name and fragment class read from
 * WebMaster.Traits at construction, so later changes to the traits do not alter an existing entry.
 * Applying it asks FragmentFactory to build the Fragment for this entry.
 */
package app.sections;

import androidx.fragment.app.Fragment;

import app.fragment.FragmentFactory;
import app.fragment.SectionEntry;
import scala.Predef$;
import scala.Symbol;
import scala.collection.immutable.StringOps;
import scala.runtime.BoxesRunTime;

/** ページビューの生成用データクラス */
public final class PageCreator implements SectionEntry {
    
    public PageCreator(WebMaster.Traits master, int id) {
        FragmentFactory.init(this);
        mId = id;
        mSection = master.sectionName();
        mClass = master.fragment();
    }
    
    // from Function0
    
    @Override
    public Fragment apply() {
        return FragmentFactory.createFragment(this);
    }
    
    // from SectionEntry
    
    @Override
    public Class<? extends Fragment> fragment() {
        return mClass;
    }
    
    @Override
    public int id() {
        return mId;
    }
    
    @Override
    public Symbol sectionName() {
        return mSection;
    }
    
    // from Object
    
    @Override
    public String toString() {
        // Formats the id into the pattern, so an entry with id 7 prints as Creator(7).
        Predef$ ops = Predef$.MODULE$;
        return new StringOps(
                ops.augmentString("Creator(%d)"))
                .format(ops.genericWrapArray(new Object[]{BoxesRunTime.boxToInteger(id())}));
    }
    
    private final int mId;
    private final Symbol mSection;
    private final Class<? extends Fragment> mClass;
}
