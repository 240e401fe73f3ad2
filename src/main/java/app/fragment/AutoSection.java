package app.fragment;

import registry.AutoRegistry;

import y4.e2_2;

/**
 * A section entry that registers itself automatically and accepts its section name.
 */
public interface AutoSection extends SectionEntry, AutoRegistry.Entry
{
    void setSectionName(e2_2 name);
}
