/*
 * Static helpers that give an AutoSection the shared list's section name and its one-based
 * position.
 */
package app.fragment;

public abstract class AutoSectionSupport
{
    public static void initSection(AutoSection $this)
    {
        $this.setSectionName(AutoSectionList.INSTANCE.getSectionName());
    }

    public static final int indexOfSection(AutoSection $this)
    {
        return AutoSectionList.INSTANCE.indexOfPage($this);
    }
}
