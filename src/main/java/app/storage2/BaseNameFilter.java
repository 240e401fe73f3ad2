/*
 * Accepts file names whose extension-stripped, lower-cased form equals the name given at
 * construction, so one base name matches files with any extension and in any letter case.
 */
package app.storage2;

import scala.collection.immutable.StringOps;

import scala.Predef$;

import java.io.File;
import java.io.FilenameFilter;

public class BaseNameFilter implements FilenameFilter {
  private final String baseName;
  public BaseNameFilter(String name) {
    baseName = normalizeName(name);
  }
  public String stripExtension(String name) {
    int index = name.lastIndexOf('.');
    // Only a dot after the first character counts as a separator: "Photo.JPG" becomes "Photo",
    // "a.b.c" becomes "a.b", and ".profile" stays whole.
    return index > 0 ? (String) new StringOps(Predef$.MODULE$.augmentString(name)).take(index) : name;
  }
  @Override
  public boolean accept(File dir, String filename) {
    String baseName = getBaseName();
    String normalized = normalizeName(filename);
    /*Compare values*/
    return baseName == null ? normalized == null : baseName.equals(normalized);
  }
  public String normalizeName(String name) {
    return stripExtension(name).toLowerCase();
  }
  public String getBaseName() {
    return baseName;
  }
}
