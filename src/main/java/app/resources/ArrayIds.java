package app.resources;

/** Array resource ids, from the generated R. */
public final class ArrayIds {
    /**
     * Array resources; their element type is set in the resource file.
     */
    public static final int arrayItems = R.array.arrayItems;
    public static final int rulesArray = R.array.rulesArray;
}
