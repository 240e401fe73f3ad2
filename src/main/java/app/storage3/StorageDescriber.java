/*
 * Renders a StorageRoot and its entries as an indented text block.
 */
package app.storage3;

import scala.collection.immutable.StringOps;

import scala.Predef$;

public abstract class StorageDescriber {

    public static void verify(StorageRoot root) {
    }

    public static String describe(StorageRoot root) {
        // Joins the entries' string forms, separated by a comma, newline and two-space indent,
        // between the formatted header with the root's label and a closing brace on its own line;
        // with no entries only header and brace remain.
        return root.listEntries("(pet)").mkString(new StringOps(Predef$.MODULE$.augmentString("PureStorage(%s){\n  ")).format(Predef$.MODULE$.genericWrapArray(new Object[]{root.getLabel()})), ",\n  ", "\n}");
    }
}
