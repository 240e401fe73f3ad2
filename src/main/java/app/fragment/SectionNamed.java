/*
 * Anything carrying a section name, such as SectionPagerAdapter.
 */
package app.fragment;

import scala.Symbol;

public interface SectionNamed
{
    Symbol sectionName();
}
