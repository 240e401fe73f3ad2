package app.storage3;

import c5.x1_2;

import y4.g1_2;

public abstract class StorageDescriber {

    public static void verify(StorageRoot root) {
    }

    public static String describe(StorageRoot root) {
        // Formats every entry of the "(pet)" listing, one per line, inside a header with the root
        // label.
        return root.listEntries("(pet)").mkString(new x1_2(g1_2.MODULE$.x("PureStorage(%s){\n  ")).format(g1_2.MODULE$.d(new Object[]{root.getLabel()})), ",\n  ", "\n}");
    }
}
