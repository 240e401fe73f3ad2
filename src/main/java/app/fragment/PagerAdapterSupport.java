/*
 * Static behaviour for a section-named pager adapter, backed by SectionRegistry. getCount reports
 * one more than the registered section's size, or zero when no section has that name. createItem
 * finds the entry for the requested id in that section, logs the lookup and builds the entry's
 * fragment.
 */
package app.fragment;

import androidx.fragment.app.Fragment;

import app.logging.TaggedLogger;

import scala.collection.immutable.StringOps;


import scala.runtime.BoxesRunTime;

import scala.Option;
import scala.Predef$;

public abstract class PagerAdapterSupport
{
    public static void init(SectionNamed $this)
    {
    }

    public static int getCount(SectionNamed $this)
    {

        // Example: a registered section of 3 entries gives a count of 4, and an unregistered name
        // gives 0 through ZeroIntThunk.
        Object currentCount = SectionRegistry.MODULE$.get($this.sectionName()).map(new SizePlusOneFunction($this))
                                                      .getOrElse(new ZeroIntThunk($this));

        return BoxesRunTime.unboxToInt(currentCount);
    }

    public static Fragment createItem(SectionNamed $this, int cid)
    {
        SectionRegistry registry = SectionRegistry.MODULE$;

        final Option<SectionEntry> creator =
                registry.findEntry(cid, $this.sectionName());

        TaggedLogger logger =
                TaggedLogger.forNamedObject("InternalPagerAdapter", $this);

        Predef$ predef = Predef$.MODULE$;

        logger.debug(new StringOps(predef.augmentString("getItem: id=%d, creator=%s"))
                             .format(predef.genericWrapArray(new Object[]{BoxesRunTime.boxToInteger(cid), creator})));

        logger.verbose(
                new scala.collection.mutable.StringBuilder().append("Registry=").append(registry).toString()
        );

        // get throws when findEntry found nothing, so cid must name an entry of this section.
        return creator.get().apply();
    }
}
