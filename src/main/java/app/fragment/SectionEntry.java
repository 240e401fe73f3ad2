package app.fragment;

import androidx.fragment.app.Fragment;

import y4.e2_2;

/**
 * One pageable entry: its fragment class, numeric id and section name.
 */
public interface SectionEntry
{
    Fragment apply();

    Class<? extends Fragment> fragment();

    /** Numerical ID method */
    int id();

    e2_2 sectionName();
}
