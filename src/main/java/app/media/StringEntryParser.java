package app.media;

import java.io.Serializable;

import y4.i2_2;

/**
 * Function form of parseEntry, so it can be passed to map over string nodes.
 */
public final class StringEntryParser extends p5.l_2<b6.q_2, i2_2<String, String>> implements Serializable
{
    @Override
    public final i2_2<String, String> apply_2(final b6.q_2 node) {
        return StringNodeFactory.MODULE$.parseEntry(node);
    }
}
