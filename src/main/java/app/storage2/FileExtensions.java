/*
 * A singleton holding the file extensions the storage layer recognises. The content extensions
 * .wsdcf and .dcf decide which files are supported, while .xml and .json name the side files that
 * FileStore builds. The constructor records the longest content extension, so
 * hasSupportedExtension lower-cases only that many trailing characters. It also asserts that every
 * listed extension is already lower case.
 */
package app.storage2;

import scala.collection.immutable.StringOps;

import java.io.File;

import scala.Predef$;

import scala.collection.Seq$;
import scala.collection.Seq;

public final class FileExtensions {

  /**
   * Set by the constructor during static initialisation, so it is ready once the class is loaded.
   */
  public static FileExtensions MODULE$;

  static {
    new FileExtensions();
  }

  private final int maxExtensionLength;
  private final String wsdcfExtension;
  private final String xmlExtension;
  private final String jsonExtension;
  private final Seq<String> extensions;

  private FileExtensions() {
    MODULE$ = this;
    // wsdcfExtension must be assigned before extensions, which reads it through its getter; in the
    // other order, the list would hold null.
    this.wsdcfExtension = ".wsdcf";
    this.xmlExtension = ".xml";
    this.jsonExtension = ".json";
    this.extensions = (Seq) Seq$.MODULE$.apply(Predef$.MODULE$.wrapRefArray(
        new String[]{this.getWsdcfExtension(), ".dcf"}));
    // Maps each extension to its length and folds with max starting from 0; for example, lengths 6
    // and 4 give 6. It must run after extensions is built.
    this.maxExtensionLength = scala.runtime.BoxesRunTime.unboxToInt(((Seq) this.getExtensions().map(
        new scala.runtime.AbstractFunction1() {

          @Override
          public final Object apply(Object v1) {
            return scala.runtime.BoxesRunTime.boxToInteger(length((String) v1));
          }

          public final int length(String extension) {
            return extension.length();
          }
        },
        (scala.collection.generic.CanBuildFrom) Seq$.MODULE$.canBuildFrom())).foldLeft(scala.runtime.BoxesRunTime.boxToInteger(0), new scala.runtime.AbstractFunction2() {

          @Override
          public final Object apply(Object v1, Object v2) {
            return scala.runtime.BoxesRunTime.boxToInteger(apply(scala.runtime.BoxesRunTime.unboxToInt(v1),
                scala.runtime.BoxesRunTime.unboxToInt(v2)));
          }

          public final int apply(int left, int right) {
            return apply$mcIII$sp(left, right);
          }

          @Override
          public int apply$mcIII$sp(int left, int right) {
            return scala.math.package$.MODULE$.max(left, right);
          }
        }));
    // the extensions are compared against a lower-cased file name
    Predef$.MODULE$.assume(this.getExtensions().forall(
        new scala.runtime.AbstractFunction1() {

          @Override
          public final Object apply(Object v1) {
            return scala.runtime.BoxesRunTime.boxToBoolean(hasNoUpperCase((String) v1));
          }

          public final boolean hasNoUpperCase(String extension) {
            return !(new StringOps(
                Predef$.MODULE$.augmentString(extension)))
                .exists(new scala.runtime.AbstractFunction1<Object, Object>() {

                  @Override
                  public final Object apply(Object v1) {
                    return scala.runtime.BoxesRunTime.boxToBoolean(isUpperCase(scala.runtime.BoxesRunTime.unboxToChar(v1)));
                  }

                  public final boolean isUpperCase(char character) {
                    return Character.isUpperCase(character);
                  }
                });
          }
        }));
  }

  private int getMaxExtensionLength() {
    return this.maxExtensionLength;
  }

  private Seq<String> getExtensions() {
    return this.extensions;
  }

  public String getWsdcfExtension() {
    return this.wsdcfExtension;
  }

  public FileNameParts directoryOf(File file) {
    return new FileNameParts(file);
  }

  public CachedFile fileOf(String dir, String name) {
    return new CachedFile(new File(dir), name);
  }

  /**
   * Directories and paths that do not exist are rejected before the name is checked.
   */
  public boolean isSupportedFile(File file) {
    return file.isFile() && this.hasSupportedExtension(file.getName());
  }

  public boolean hasSupportedExtension(String name) {
    // Only the last maxExtensionLength characters are lower-cased and compared. For example,
    // Movie.WSDCF yields .wsdcf and matches, while a shorter name such as a.dcf is used whole.
    final String suffix = ((String) (new StringOps(Predef$.MODULE$.augmentString(name)))
        .takeRight(this.getMaxExtensionLength())).toLowerCase();
    return this.getExtensions().exists(new scala.runtime.AbstractFunction1() {

      @Override
      public final Object apply(Object v1) {
        return scala.runtime.BoxesRunTime.boxToBoolean(endsWithSuffix((String) v1));
      }

      public final boolean endsWithSuffix(String extension) {
        return suffix.endsWith(extension);
      }
    });
  }

  public String getXmlExtension() {
    return this.xmlExtension;
  }

  public String getJsonExtension() {
    return this.jsonExtension;
  }

  /**
   * Gives the same result as directoryOf: both build a FileNameParts for the file.
   */
  public FileNameParts asDirectory(File file) {
    return new FileNameParts(file);
  }

}
