package app.launch2;

import d5.o2_2;

import java.io.Serializable;

import p5.l_2;

/**
 * Appends "-" to its input: "abc" becomes "abc-"; the constructor argument is ignored.
 */
public final class HyphenAppender extends l_2<String, String> implements Serializable {

    @Override // p5.l_2
    public final String apply_2(String str) {
        return new o2_2().Q3(str).Q3("-").toString();
    }

    public HyphenAppender(ContentSource<Object> contentSource) {
    }
}
