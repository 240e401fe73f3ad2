package app.fragment;


import java.io.Serializable;

/**
 * prefixes a bundle key with the creator namespace
 */
public final class KeyPrefixMapper extends scala.runtime.AbstractFunction1<String, String> implements Serializable {
    @Override
    public final String apply(String arg1) {
        // For example "id" becomes "FragmentFactory.Creator.id", so these keys stay apart from
        // other bundle arguments.
        return new scala.collection.mutable.StringBuilder().append(
            "FragmentFactory.Creator."
        ).append(arg1).toString();
    }
}
