/*
 * An entry with a fragment class, a builder, an id and a section.
 */
package app.fragment;

import androidx.fragment.app.Fragment;

import scala.Symbol;

public interface SectionEntry
{
    Fragment apply();

    Class<? extends Fragment> fragment();

    /** Numerical ID method */
    int id();

    Symbol sectionName();
}
