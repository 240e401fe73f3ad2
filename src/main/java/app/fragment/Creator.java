/*
 * Anything that reports a creator id, as SectionLookup reads it.
 */
package app.fragment;

public interface Creator
{
    int creatorId();
}
