/*
 * Labelled storage location with optional root and data directories that lists entries for a given
 * string.
 */
package app.storage3;

import java.io.File;

import scala.Option;

import scala.collection.Seq;

public interface StorageRoot {
    String getLabel();
    Option<File> getRootDir();
    Option<File> getDataDir();
    Seq<DirProp> listEntries(String s);
}
