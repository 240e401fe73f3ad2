package app.fragment;

import d5.o2_2;

import java.io.Serializable;

/**
 * prefixes a bundle key with the creator namespace
 */
public final class KeyPrefixMapper extends p5.l_2<String, String> implements Serializable {
    @Override
    public final String apply_2(String arg1) {
        // For example "id" becomes "FragmentFactory.Creator.id", so these keys stay apart from
        // other bundle arguments.
        return new o2_2().Q3(
            "FragmentFactory.Creator."
        ).Q3(arg1).toString();
    }
}
