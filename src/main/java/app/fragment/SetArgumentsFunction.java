/*
 * Function used when a fragment is created. It sets the new fragment's arguments to the bundle
 * that PacketBundles encodes from the captured section entry.
 */
package app.fragment;

import androidx.fragment.app.Fragment;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

public final class SetArgumentsFunction extends AbstractFunction1
        implements Serializable
{
    public SetArgumentsFunction(SectionEntry $outer)
    {
        this.section = $outer;
    }

    private final SectionEntry section;

    @Override
    public final Object apply(Object v1)
    {
        applyArguments((Fragment) v1);
        // A function of type Unit, so it yields BoxedUnit.UNIT after setting the arguments.
        return BoxedUnit.UNIT;
    }

    public final void applyArguments(Fragment object)
    {
        // setArguments replaces any arguments the fragment already had.
        object.setArguments(PacketBundles.MODULE$.encodeArguments(section));
    }
}
