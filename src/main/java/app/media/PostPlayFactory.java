/*
 * Creates PostPlayConfig instances, either from a full key map or from a single post-play URL, and
 * gives a key's name string. It is reached through the MODULE$ singleton.
 */
package app.media;

import scala.collection.immutable.Map;

import scala.Enumeration;
import scala.Predef$;
import scala.Tuple2;
import scala.Predef;

public final class PostPlayFactory {
    public PostPlayConfig create(Map<Enumeration.Value, String> settings) {
        return new PostPlayConfig(settings);
    }

    public PostPlayConfig fromPostPlayUrl(String url) {
        // Builds a one-entry map, PostPlayUrl -> url, so every other key reads as None.
        return create((Map) Predef$.MODULE$.Map().apply(Predef$.MODULE$.wrapRefArray(new Tuple2[]{Predef.ArrowAssoc$.MODULE$.$minus$greater$extension(Predef$.MODULE$.ArrowAssoc(PostPlayConfig.PostPlayKeys.MODULE$.PostPlayUrl()), url)})));
    }

    public String keyName(Enumeration.Value key) {
        return key.toString();
    }

    public static PostPlayFactory MODULE$;

    private PostPlayFactory() {
       MODULE$ = this;
    }

    static {
       new PostPlayFactory();
    }
}
