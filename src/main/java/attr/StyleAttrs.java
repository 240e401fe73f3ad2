/*
 * Holds shared integer constants: position codes, orientation codes, alignment codes, and arrays
 * of attribute identifiers grouped by style concern. The three code sets reuse small values, so a
 * bare 1 can be TOP, VERTICAL or MIDDLE, and only the set the caller reads gives it meaning. Some
 * arrays overlap: COLOR_ATTRS and BACKGROUND_ATTRS list the same six values, MARGIN_ATTRS and
 * SHADOW_ATTRS share one value, and the single SPACING_ATTRS value also appears in SIZE_ATTRS and
 * PADDING_ATTRS.
 */
package attr;

public final class StyleAttrs {

  public static final int LEFT = 0;
  public static final int TOP = 1;
  public static final int RIGHT = 2;
  public static final int BOTTOM = 3;
  public static final int CENTER = 4;
  public static final int FILL = 5;

  public static final int HORIZONTAL = 0;
  public static final int VERTICAL = 1;

  public static final int START = 0;
  public static final int MIDDLE = 1;
  public static final int END = 2;
  public static final int STRETCH = 3;

  /**
   * This is a separate array from BACKGROUND_ATTRS, so an edit to one leaves the other as it is.
   */
  public static final int[] COLOR_ATTRS = new int[]{
    16843036,
    16843156,
    16843157,
    16843158,
    16843532,
    16843533,
  };

  public static final int[] SIZE_ATTRS = new int[]{
    16842960,
    16843161,
  };

  public static final int[] PADDING_ATTRS = new int[]{
    16843161,
    16843849,
    16843850,
    16843851,
  };

  public static final int[] MARGIN_ATTRS = new int[]{
    16843173,
    16843551,
    2130968627,
  };

  public static final int[] GRAVITY_ATTRS = new int[]{
    2130968995,
    2130968996,
    2130968997,
    2130968998,
    2130968999,
    2130969000,
    2130969001,
  };

  public static final int[] BORDER_ATTRS = new int[]{
    16844082,
    16844083,
    16844095,
    16844143,
    16844144,
    2130968993,
    2130969002,
    2130969003,
    2130969004,
    2130969637,
  };

  public static final int[] TEXT_ATTRS = new int[]{
    16843165,
    16843166,
    16843169,
    16843170,
    16843171,
    16843172,
    16843265,
    16843275,
    16844048,
    16844049,
    16844050,
    16844051,
  };

  public static final int[] SHADOW_ATTRS = new int[]{
    16843173,
    16844052,
  };

  public static final int[] BACKGROUND_ATTRS = new int[]{
    16843036,
    16843156,
    16843157,
    16843158,
    16843532,
    16843533,
  };

  public static final int[] SPACING_ATTRS = new int[]{
    16843161,
  };

}
