/*
 * A section entry kept in the auto registry, with a settable section name.
 */
package app.fragment;

import registry.AutoRegistry;

import scala.Symbol;

public interface AutoSection extends SectionEntry, AutoRegistry.Entry
{
    void setSectionName(Symbol name);
}
