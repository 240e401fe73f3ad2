/*
 * Section entry that also reports a size and a limit.
 */
package app.storage3;

import app.fragment.SectionEntry;

public interface Countable extends SectionEntry {
    int size();
    int limit();
}
