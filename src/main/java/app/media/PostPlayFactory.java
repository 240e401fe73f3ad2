package app.media;

import c5.d0_2;

import y4.e_2;
import y4.g1_2;
import y4.i2_2;
import y4.k1_2;

public final class PostPlayFactory {
    public PostPlayConfig create(d0_2<e_2.f_2, String> settings) {
        return new PostPlayConfig(settings);
    }

    public PostPlayConfig fromPostPlayUrl(String url) {
        // Builds a one-entry map holding only the post-play URL; other keys stay absent.
        return create((d0_2) g1_2.MODULE$.q().a(g1_2.MODULE$.j(new i2_2[]{k1_2.MODULE$.a(g1_2.MODULE$.o(PostPlayConfig.PostPlayKeys.MODULE$.PostPlayUrl()), url)})));
    }

    public String keyName(e_2.f_2 key) {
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
