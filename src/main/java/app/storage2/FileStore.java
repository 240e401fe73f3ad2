package app.storage2;

import app.media.NamedContentProp;
import app.media.ViewSettings;
import app.media.ViewSettingsFactory;
import app.media.XmlParsers;

import d5.o2_2;

import java.io.File;

import r5.c_2;
import r5.f_2;
import r5.n_2;

import y4.a1_2;
import y4.x0_2;
import y4.y0_2;

/**
 * A store made of a main file plus a data file (.xml) and an index file (.json) that share its
 * base name in its directory.
 */
public abstract class FileStore {

  private File dataFile;
  // bit 1: data file resolved, bit 2: index file resolved
  private volatile byte initFlags;

  private File resolveDataFile() {
    // This checks again under the lock so that two threads resolve the file only once. The base
    // name and directory are read just once, so later changes to them are ignored.
    synchronized (this) {
      if ((byte) (initFlags & 1) == 0) {
        dataFile = new File(getDirectory(),
            new o2_2().Q3(getBaseName())
                .Q3(FileExtensions.MODULE$.getXmlExtension()).toString());
        initFlags |= 1;
      }
      p5.w_2 unit = p5.w_2.b;
    }
    return dataFile;
  }

  private File indexFile;

  private File resolveIndexFile() {
    synchronized (this) {
      if ((byte) (initFlags & 2) == 0) {
        indexFile = new File(getDirectory(),
            new o2_2().Q3(getBaseName())
                .Q3(FileExtensions.MODULE$.getJsonExtension()).toString());
        initFlags |= 2;
      }
      p5.w_2 unit = p5.w_2.b;
    }
    return indexFile;
  }

  

  public abstract String getBaseName();

  /**
   * Removes the side files first, then the main file. Any failed delete is ignored.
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
     p5.x_2.a(this.getDataFile().delete());
    } else {
      p5.w_2 unit = p5.w_2.b;
    }

    if (this.getIndexFile().exists()) {
      this.getIndexFile().delete();
    }
  }

  public abstract File getMainFile();

  /**
   * A parse failure falls back to default settings. Any result that is neither failure nor success
   * throws.
   */
  public ViewSettings readIndex() {
    c_2<Throwable, ViewSettings> parsed = XmlParsers.MODULE$.readMetadataFile(this.getIndexFile());
    ViewSettings settings;
    if (parsed instanceof f_2) {
      settings = ViewSettingsFactory.MODULE$.createDefault();
    } else {
      if (!(parsed instanceof n_2)) {
        throw new x0_2(parsed);
      }

      ViewSettings index = (ViewSettings) ((n_2) parsed).f();
      settings = index;
    }

    return settings;
  }

  /**
   * Returns the content value from the data file, or an empty option if the file cannot be parsed.
   */
  public a1_2<String> readHeader() {
    c_2<Throwable, NamedContentProp> parsed = XmlParsers.MODULE$.parseXmlFile(this.getDataFile());
    a1_2 header;
    if (parsed instanceof f_2) {
      header = y0_2.MODULE$;
    } else {
      if (!(parsed instanceof n_2)) {
        throw new x0_2(parsed);
      }

      NamedContentProp prop = (NamedContentProp) ((n_2) parsed).f();
      a1_2 name = prop.getContent().getValue();
      header = name;
    }

    return header;
  }

  public abstract File getDirectory();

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
