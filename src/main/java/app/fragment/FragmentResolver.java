/*
 * Function used by PacketBundles.decodeFragment to turn a decoded entry into an Option typed by
 * the caller's ClassTag.
 */
package app.fragment;

import binding.ViewBinder;
import binding.ViewSource;

import java.io.Serializable;

import scala.Option;

public final class FragmentResolver extends scala.runtime.AbstractFunction1<SectionEntry, Object> implements Serializable {
    private final scala.reflect.ClassTag typeToken;
    private final ViewSource viewFactory;

    public FragmentResolver(scala.reflect.ClassTag tt, ViewSource f) {
        this.typeToken = tt;
        this.viewFactory = f;
    }

    @Override
    public final Option apply(
        SectionEntry entry
    ) {
        // ViewBinder's as gets the stored type token and view source. The identity map that
        // follows leaves its result unchanged, so this returns the as result.
        return ViewBinder.MODULE$.of(entry).as(
                this.typeToken,
                this.viewFactory
        ).map(
                new IdentityMapper(this)
        );
    }
}
