/*
 * Base class for a stored item made of a main file plus two side files in one directory. A
 * subclass supplies the base name, the directory and the main file. The side paths are the base
 * name plus .xml for data and .json for the index; each is built on first access and then cached
 * under its initFlags bit. readIndex and readHeader parse those files and substitute a default or
 * None when parsing fails.
 */
package app.storage2;

import app.media.NamedContentProp;
import app.media.ViewSettings;
import app.media.ViewSettingsFactory;
import app.media.XmlParsers;


import java.io.File;

import scala.util.Either;
import scala.util.Left;
import scala.util.Right;

import scala.Option;
import scala.MatchError;
import scala.None$;

public abstract class FileStore {

  private File dataFile;
  // bit 1: data file resolved, bit 2: index file resolved
  private volatile byte initFlags;

  /**
   * Builds the path under the lock and sets the bit afterwards, so a reader that sees the bit
   * through the volatile flags also sees dataFile; the recheck inside the lock stops two racing
   * callers from building it twice.
   */
  private File resolveDataFile() {
    synchronized (this) {
      if ((byte) (initFlags & 1) == 0) {
        dataFile = new File(getDirectory(),
            new scala.collection.mutable.StringBuilder().append(getBaseName())
                .append(FileExtensions.MODULE$.getXmlExtension()).toString());
        initFlags |= 1;
      }
      scala.runtime.BoxedUnit unit = scala.runtime.BoxedUnit.UNIT;
    }
    return dataFile;
  }

  private File indexFile;

  private File resolveIndexFile() {
    synchronized (this) {
      if ((byte) (initFlags & 2) == 0) {
        indexFile = new File(getDirectory(),
            new scala.collection.mutable.StringBuilder().append(getBaseName())
                .append(FileExtensions.MODULE$.getJsonExtension()).toString());
        initFlags |= 2;
      }
      scala.runtime.BoxedUnit unit = scala.runtime.BoxedUnit.UNIT;
    }
    return indexFile;
  }

  

  /**
   * Must return the same value on every call: the derived paths are cached after first use, so
   * later changes are not picked up.
   */
  public abstract String getBaseName();

  /**
   * Side files are removed first, and the main file only if it exists; the delete results are not
   * checked.
   */
  public void deleteAll() {
    this.deleteFiles();
    File main = this.getMainFile();
    if (main.exists()) {
      main.delete();
    }
  }

  public void deleteFiles() {
    if (this.getDataFile().exists()) {
     scala.runtime.BoxesRunTime.boxToBoolean(this.getDataFile().delete());
    } else {
      scala.runtime.BoxedUnit unit = scala.runtime.BoxedUnit.UNIT;
    }

    if (this.getIndexFile().exists()) {
      this.getIndexFile().delete();
    }
  }

  public abstract File getMainFile();

  public ViewSettings readIndex() {
    Either<Throwable, ViewSettings> parsed = XmlParsers.MODULE$.readMetadataFile(this.getIndexFile());
    ViewSettings settings;
    if (parsed instanceof Left) {
      // A parse failure gives default settings rather than an error.
      settings = ViewSettingsFactory.MODULE$.createDefault();
    } else {
      if (!(parsed instanceof Right)) {
        throw new MatchError(parsed);
      }

      ViewSettings index = (ViewSettings) ((Right) parsed).b();
      settings = index;
    }

    return settings;
  }

  public Option<String> readHeader() {
    Either<Throwable, NamedContentProp> parsed = XmlParsers.MODULE$.parseXmlFile(this.getDataFile());
    Option header;
    if (parsed instanceof Left) {
      header = None$.MODULE$;
    } else {
      if (!(parsed instanceof Right)) {
        throw new MatchError(parsed);
      }

      NamedContentProp prop = (NamedContentProp) ((Right) parsed).b();
      // The header is the content's post-play URL, which is itself an Option and may be empty.
      Option name = prop.getContent().getPostPlayUrl();
      header = name;
    }

    return header;
  }

  /**
   * Like getBaseName, this must stay stable once either side file has been resolved.
   */
  public abstract File getDirectory();

  /**
   * Checks the bit without locking, so only the first accesses enter resolveDataFile.
   */
  public File getDataFile() {
    return (byte) (initFlags & 1) == 0 ? this.resolveDataFile() : this.dataFile;
  }

  public File getIndexFile() {
    return (byte) (initFlags & 2) == 0 ? this.resolveIndexFile() : this.indexFile;
  }

  public static FileNameParts directoryOf(File file) {
    return FileExtensions.MODULE$.asDirectory(file);
  }

  public static boolean isSupportedFile(File file) {
    return FileExtensions.MODULE$.isSupportedFile(file);
  }

  public static CachedFile fileOf(String dir, String pathName) {
    return FileExtensions.MODULE$.fileOf(dir, pathName);
  }
}
