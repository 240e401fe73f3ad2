package app.media;

import c5.d0_2;
import c5.l0_2;

import y4.a1_2;
import y4.g1_2;

public final class ViewSettingsFactory {
    public ViewSettings createDefault() {
        // Builds settings from an empty map, so every lookup on the result finds nothing.
        return new ViewSettings((d0_2) g1_2.MODULE$.q().a(l0_2.MODULE$));
    }

    public ViewSettings create(d0_2<String, a1_2<Object>> settings) {
        return new ViewSettings(settings);
    }

    /**
     * Set once by the static initializer; other classes reach the single instance only through
     * this field.
     */
    public static ViewSettingsFactory MODULE$;

    private ViewSettingsFactory() {
      MODULE$ = this;
    }

    static {
        new ViewSettingsFactory();
    }
}
