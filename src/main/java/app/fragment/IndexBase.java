/*
 * Singleton holding the base index, zero, which ids fall back to and AutoSectionList checks.
 */
package app.fragment;

public final class IndexBase
{
    private IndexBase()
    {
        INSTANCE = this;
        this.baseIndex = 0;
    }

    public static IndexBase INSTANCE;

    static
    {
        new IndexBase();
    }

    private final int baseIndex;

    public int getBaseIndex() { return this.baseIndex; }
}
