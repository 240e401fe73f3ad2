package app.storage3;

import java.io.File;

import y4.a1_2;

import z4.j3_2;

/**
 * A storage volume: its label, optional directories, and listings by name.
 */
public interface StorageRoot {
    String getLabel();
    a1_2<File> getRootDir();
    a1_2<File> getDataDir();
    j3_2<DirProp> listEntries(String s);
}
