package app.media;

import c5.d0_2;

import d5.o2_2;

import y4.a1_2;
import y4.e_2;

public class PostPlayConfig {
    private final d0_2<e_2.f_2, String> values;

    public PostPlayConfig(d0_2<e_2.f_2, String> values) {
        this.values = values;
    }

    public a1_2<String> get(e_2.f_2 key) {
        // Missing keys give the empty optional, never null.
        return values.get(key);
    }

    public a1_2<String> getPostPlayUrl() {
        return get(PostPlayConfig.PostPlayKeys.MODULE$.PostPlayUrl());
    }

    @Override
    public String toString() {
        return values.mkString(new o2_2().Q3(this.getClass().getSimpleName()).Q3("(").toString(), ", ", ")");
    }

    /**
     * Keys are created once in the constructor; c is given the string used for each key name.
     */
    public static class PostPlayKeys extends e_2 {
        public f_2 PostPlayUrl() {
            return PostPlayUrl;
        }

        public f_2 Metadata() {
            return Metadata;
        }

        private final f_2 PostPlayUrl;
        private final f_2 Metadata;

        public static PostPlayKeys MODULE$;

        public PostPlayKeys() {
            // MODULE$ is assigned before the keys, so it briefly refers to an instance whose key
            // fields are still null.
            MODULE$ = this;

            PostPlayUrl = c("post_play_url");
            Metadata = c("metadata");
        }

        static {
            new PostPlayKeys();
        }
    }
}
