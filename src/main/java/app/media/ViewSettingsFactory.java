/*
 * Builds ViewSettings either from a parsed metadata map or from an empty map, in which case every
 * reading falls back to its default. It is reached through the MODULE$ singleton.
 */
package app.media;

import scala.collection.immutable.Map;
import scala.collection.immutable.Nil$;

import scala.Option;
import scala.Predef$;

public final class ViewSettingsFactory {
    public ViewSettings createDefault() {
        return new ViewSettings((Map) Predef$.MODULE$.Map().apply((scala.collection.Seq) Nil$.MODULE$));
    }

    public ViewSettings create(Map<String, Option<Object>> settings) {
        return new ViewSettings(settings);
    }

    public static ViewSettingsFactory MODULE$;

    private ViewSettingsFactory() {
      MODULE$ = this;
    }

    static {
        new ViewSettingsFactory();
    }
}
