/*
 * Holds three fixed int constants and no code.
 */
package app.res2;

public final class ViewIds {
    public static final int idFirst = 2131362112;

    public static final int idThird = 2131362520;
    public static final int idSecond = 2131362394;
}
