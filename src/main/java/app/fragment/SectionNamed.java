package app.fragment;

import y4.e2_2;

/**
 * Anything identified by a section name.
 */
public interface SectionNamed
{
    e2_2 sectionName();
}
