package app.res3;

/**
 * Holds three view resource id constants.
 */
public final class ViewIds {
    public static final int primaryId = 2131362194;
    public static final int secondaryId = 2131362428;
    public static final int tertiaryId = 2131362521;
}
