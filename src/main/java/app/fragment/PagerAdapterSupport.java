package app.fragment;

import androidx.fragment.app.Fragment;

import app.logging.TaggedLogger;

import c5.x1_2;

import d5.o2_2;

import p5.x_2;

import y4.a1_2;
import y4.g1_2;

/**
 * Shared logic for pager adapters keyed by a section name.
 */
public abstract class PagerAdapterSupport
{
    public static void init(SectionNamed $this)
    {
    }

    public static int getCount(SectionNamed $this)
    {

        // A missing section counts as zero pages; a found one counts its size plus one.
        Object currentCount = SectionRegistry.INSTANCE.findSection($this.sectionName()).r(new SizePlusOneFunction($this))
                                                      .p(new ZeroIntThunk($this));

        return x_2.y(currentCount);
    }

    /**
     * Builds the fragment for a pager position by loading that id from the named section.
     */
    public static Fragment createItem(SectionNamed $this, int cid)
    {
        SectionRegistry registry = SectionRegistry.INSTANCE;

        final a1_2<SectionEntry> creator =
                registry.loadEntry(cid, $this.sectionName());

        TaggedLogger logger =
                TaggedLogger.forNamedObject("InternalPagerAdapter", $this);

        g1_2 predef = g1_2.MODULE$;

        logger.debug(new x1_2(predef.x("getItem: id=%d, creator=%s"))
                             .format(predef.d(new Object[]{x_2.f(cid), creator})));

        logger.verbose(
                new o2_2().Q3("Registry=").Q3(registry).toString()
        );

        // Fails if no entry exists for the id, since the optional is unwrapped directly.
        return creator.o().apply();
    }
}
