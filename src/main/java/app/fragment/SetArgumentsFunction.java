package app.fragment;

import androidx.fragment.app.Fragment;

import java.io.Serializable;

import p5.l_2;
import p5.w_2;

/**
 * Sets a fragment's arguments to the bundle encoded from its section entry.
 */
public final class SetArgumentsFunction extends l_2
        implements Serializable
{
    public SetArgumentsFunction(SectionEntry $outer)
    {
        this.section = $outer;
    }

    private final SectionEntry section;

    @Override
    public final Object apply_2(Object v1)
    {
        applyArguments((Fragment) v1);
        // Returns the unit value because only the side effect matters.
        return w_2.b;
    }

    public final void applyArguments(Fragment object)
    {
        object.setArguments(PacketBundles.INSTANCE.encodeArguments(section));
    }
}
