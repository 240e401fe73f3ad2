/*
 * Holds post-play settings as a map from enumeration keys to strings, with lookup by key and a
 * shortcut for the URL entry. The nested enumeration defines two keys, and each key's name string
 * is what PostPlayFactory.keyName returns.
 */
package app.media;

import scala.collection.immutable.Map;


import scala.Option;
import scala.Enumeration;

public class PostPlayConfig {
    private final Map<Enumeration.Value, String> values;

    public PostPlayConfig(Map<Enumeration.Value, String> values) {
        this.values = values;
    }

    /**
     * Returns None when the key is absent, e.g. Metadata for a config built from a URL alone.
     */
    public Option<String> get(Enumeration.Value key) {
        return values.get(key);
    }

    public Option<String> getPostPlayUrl() {
        return get(PostPlayConfig.PostPlayKeys.MODULE$.PostPlayUrl());
    }

    @Override
    public String toString() {
        // Entries print as key-value tuples, e.g. PostPlayConfig((post_play_url,u)).
        return values.mkString(new scala.collection.mutable.StringBuilder().append(this.getClass().getSimpleName()).append("(").toString(), ", ", ")");
    }

    /**
     * Keys are created once in the constructor; Value is given the string used for each key name.
     */
    public static class PostPlayKeys extends Enumeration {
        public Enumeration.Value PostPlayUrl() {
            return PostPlayUrl;
        }

        public Enumeration.Value Metadata() {
            return Metadata;
        }

        private final Enumeration.Value PostPlayUrl;
        private final Enumeration.Value Metadata;

        public static PostPlayKeys MODULE$;

        public PostPlayKeys() {
            MODULE$ = this;

            PostPlayUrl = Value("post_play_url");
            Metadata = Value("metadata");
        }

        static {
            new PostPlayKeys();
        }
    }
}
