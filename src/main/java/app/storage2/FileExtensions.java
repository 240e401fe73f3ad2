package app.storage2;

import c5.x1_2;

import java.io.File;

import y4.g1_2;

import z4.h3_2;
import z4.j3_2;

/**
 * Singleton that holds the storage file extensions and checks file names against the supported
 * set.
 */
public final class FileExtensions {

  public static FileExtensions MODULE$;

  static {
    new FileExtensions();
  }

  private final int maxExtensionLength;
  private final String wsdcfExtension;
  private final String xmlExtension;
  private final String jsonExtension;
  private final j3_2<String> extensions;

  private FileExtensions() {
    MODULE$ = this;
    this.wsdcfExtension = ".wsdcf";
    this.xmlExtension = ".xml";
    this.jsonExtension = ".json";
    this.extensions = (j3_2) h3_2.MODULE$.a(g1_2.MODULE$.j(
        new String[]{this.getWsdcfExtension(), ".dcf"}));
    // This is the length of the longest supported extension, used so that only the tail of a name
    // is lower-cased.
    this.maxExtensionLength = p5.x_2.y(this.getExtensions().map(
        new p5.l_2() {

          @Override
          public final Object apply_2(Object v1) {
            return p5.x_2.f(length((String) v1));
          }

          public final int length(String extension) {
            return extension.length();
          }
        },
        h3_2.MODULE$.g()).foldLeft(p5.x_2.f(0), new p5.m_2() {

          @Override
          public final Object apply(Object v1, Object v2) {
            return p5.x_2.f(apply(p5.x_2.y(v1),
                p5.x_2.y(v2)));
          }

          public final int apply(int left, int right) {
            return apply$mcIII$sp(left, right);
          }

          @Override
          public int apply$mcIII$sp(int left, int right) {
            return n5.k0_2.MODULE$.d(left, right);
          }
        }));
    // the extensions are compared against a lower-cased file name
    g1_2.MODULE$.u(this.getExtensions().forall(
        new p5.l_2() {

          @Override
          public final Object apply_2(Object v1) {
            return p5.x_2.a(hasNoUpperCase((String) v1));
          }

          public final boolean hasNoUpperCase(String extension) {
            return !(new x1_2(
                g1_2.MODULE$.x(extension)))
                .exists(new p5.l_2<Object, Object>() {

                  @Override
                  public final Object apply_2(Object v1) {
                    return p5.x_2.a(isUpperCase(p5.x_2.v(v1)));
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

  private j3_2<String> getExtensions() {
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

  public boolean isSupportedFile(File file) {
    return file.isFile() && this.hasSupportedExtension(file.getName());
  }

  public boolean hasSupportedExtension(String name) {
    // Only the last maxExtensionLength characters are lower-cased and tested, so the check does
    // not depend on letter case. For example, "A.WSDCF" has the tail "a.wsdcf", which ends with
    // ".wsdcf".
    final String suffix = ((String) (new x1_2(g1_2.MODULE$.x(name)))
        .L(this.getMaxExtensionLength())).toLowerCase();
    return this.getExtensions().exists(new p5.l_2() {

      @Override
      public final Object apply_2(Object v1) {
        return p5.x_2.a(endsWithSuffix((String) v1));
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

  public FileNameParts asDirectory(File file) {
    return new FileNameParts(file);
  }

}
