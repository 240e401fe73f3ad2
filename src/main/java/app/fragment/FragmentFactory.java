package app.fragment;

import androidx.fragment.app.Fragment;

import util.Taps;

public abstract class FragmentFactory
{
    public static void init(SectionEntry $this)
    {

    }

    /**
     * Instantiate the fragment class of this entry and set up its arguments with encoded bundles.
     */
    public static Fragment createFragment(SectionEntry $this)
    {
        // Reflection exceptions are rethrown unchanged and unchecked, not wrapped.
        try
        {
            return Taps.MODULE$.tap($this.fragment()
                                          .newInstance(), new SetArgumentsFunction($this));
        }
        catch (Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }

    // Rethrows any exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        // The unchecked generic cast lets a checked exception escape without a throws clause.
        throw (T) thrown;
    }
}
