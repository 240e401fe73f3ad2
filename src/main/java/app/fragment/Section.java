package app.fragment;

import scala.Option;

/**
 * represents a section containing a collection of SectionEntry objects
 */
public interface Section {
    /**
     * searches the section for a [[SectionEntry]] with the given ID
     *
     * @param id the unique value to be searched for
     * @return an Option containing the matching [[SectionEntry]] if found, None if not
     */
    Option<SectionEntry> findById(int id);
    /**
     * @return the number of SectionEntry elements in this section
     */
    int size();
}
