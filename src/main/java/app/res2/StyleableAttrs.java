/*
 * Declares fixed int constants and int arrays only; no code here reads or computes them.
 */
package app.res2;

public final class StyleableAttrs {
    public static final int valueZero = 0;
    public static final int valueOne = 1;
    public static final int valueTwo = 2;
    /**
     * These repeat the values of valueZero and valueOne, so one switch cannot use both the plain
     * and the Alt constant as case labels.
     */
    public static final int valueZeroAlt = 0;
    public static final int valueOneAlt = 1;

    public static final int[] attrsFirst = {16843173, 16843551, 2130968627};
    public static final int[] attrsSecond = {2130968995, 2130968996, 2130968997, 2130968998, 2130968999, 2130969000, 2130969001};
    public static final int[] attrsThird = {16844082, 16844083, 16844095, 16844143, 16844144, 2130968993, 2130969002, 2130969003, 2130969004, 2130969637};
    public static final int[] attrsFourth = {16842755, 16842960, 16842961};
    public static final int[] attrsFifth = {16842755, 16842961};
    public static final int[] attrsSixth = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    public static final int[] attrsSeventh = {16843173, 16844052};
}
