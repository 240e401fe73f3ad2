package app.resources;

/** Preference xml resource ids, from the generated R. */
public final class XmlResIds {
    /**
     * Preference screen xml for the about section.
     */
    public static final int aboutPreferences = R.xml.about_preferences;
}
