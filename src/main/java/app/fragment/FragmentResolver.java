package app.fragment;

import cast.ViewBinder;
import cast.ViewFactory;

import java.io.Serializable;

import y4.a1_2;

/**
 * Casts a decoded entry to the requested type through the view factory; empty if the cast does not
 * apply.
 */
public final class FragmentResolver extends p5.l_2<SectionEntry, Object> implements Serializable {
    private final o5.g_2 typeToken;
    private final ViewFactory viewFactory;

    public FragmentResolver(o5.g_2 tt, ViewFactory f) {
        this.typeToken = tt;
        this.viewFactory = f;
    }

    @Override
    public final a1_2 apply_2(
        SectionEntry entry
    ) {
        // The identity mapping leaves the cast entry unchanged.
        return ViewBinder.MODULE$.of(entry).as(
                this.typeToken,
                this.viewFactory
        ).r(
                new IdentityMapper(this)
        );
    }
}
