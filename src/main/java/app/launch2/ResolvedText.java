package app.launch2;

import java.io.Serializable;

import p5.l_2;
import y4.g1_2;
import y4.i2_2;
import y4.k1_2;

/**
 * Pairs a looked-up value with the stored location text.
 */
public final class ResolvedText extends l_2<Object, i2_2<Object, String>> implements Serializable {
    private final String text;

    @Override // p5.l_2
    public final i2_2<Object, String> apply_2(Object obj) {
        // The text is used as given, with no further parsing.
        return k1_2.MODULE$.a(g1_2.MODULE$.o(obj), this.text);
    }

    public ResolvedText(UriSchemeResolver uriSchemeResolver, String str) {
        this.text = str;
    }
}
