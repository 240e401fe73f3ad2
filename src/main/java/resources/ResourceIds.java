/*
 * Holds a style resource ID as a fixed compile-time constant.
 */
package resources;

/**
 * ユーザ定義参照先
 *
 */
public final class ResourceIds {
  
  public static final int styleResId = 2131820780;

}
