package app.storage2;

import java.io.File;

/**
 * The store of a file given by its directory and name; the name is the base name of the side
 * files.
 */
public class CachedFile extends FileStore {

  private final File directory;
  private final String name;

  public CachedFile(File directory, String name) {
    this.directory = directory;
    this.name = name;
  }

  @Override
  public String getBaseName() {
    return name;
  }

  @Override
  public File getDirectory() {
    return directory;
  }

  @Override
  public File getMainFile() {
    // A new File on each call, built from directory and name; nothing is read from disk here.
    return new File(directory, name);
  }
}
