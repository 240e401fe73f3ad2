/*
 * A Scala function that appends a hyphen, so "abc" becomes "abc-"; its constructor ignores the
 * ContentSource.
 */
package app.launch2;


import java.io.Serializable;

import scala.runtime.AbstractFunction1;

public final class HyphenAppender extends AbstractFunction1<String, String> implements Serializable {

    @Override
    public final String apply(String str) {
        return new scala.collection.mutable.StringBuilder().append(str).append("-").toString();
    }

    public HyphenAppender(ContentSource<Object> contentSource) {
    }
}
