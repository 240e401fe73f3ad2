package app.launch2;

import c5.x1_2;

import java.io.Serializable;

import p5.l_2;
import y4.g1_2;
import z4.d1_2;

/**
 * Looks up the tail of the base path, skipping as many characters as the argument is long.
 */
public final class RelativePathResolver extends l_2<String, d1_2<Object>> implements Serializable {
    private final String basePath;
    private final ContentSource resolver;

    @Override // p5.l_2
    public final d1_2<Object> apply_2(String str) {
        g1_2 predef = g1_2.MODULE$;
        // Example: base "abc/def", argument "abc/" drops 4 characters and looks up "def"; an empty
        // result stays empty.
        return y4.b1_2.MODULE$.b(this.resolver.lookupSecondary((String) new x1_2(predef.x(this.basePath)).drop_2(new x1_2(predef.x(str)).size())).r(new IdentityValue(this)));
    }

    public RelativePathResolver(ContentSource contentSource, String str) {
        this.resolver = contentSource;
        this.basePath = str;
    }
}
