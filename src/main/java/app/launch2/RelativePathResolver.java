/*
 * A Scala function that drops as many leading characters from the stored base path as its argument
 * has. It looks up the rest with lookupSecondary and yields zero or one result.
 */
package app.launch2;

import scala.collection.immutable.StringOps;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;
import scala.Predef$;

public final class RelativePathResolver extends AbstractFunction1<String, scala.collection.Iterable<Object>> implements Serializable {
    private final String basePath;
    private final ContentSource resolver;

    @Override
    public final scala.collection.Iterable<Object> apply(String str) {
        Predef$ predef = Predef$.MODULE$;
        // Base "media/clip" with argument "media/" (6 characters) looks up "clip". An argument at
        // least as long as the base looks up an empty string.
        return scala.Option$.MODULE$.option2Iterable(this.resolver.lookupSecondary((String) new StringOps(predef.augmentString(this.basePath)).drop(new StringOps(predef.augmentString(str)).size())).map(new IdentityValue(this)));
    }

    public RelativePathResolver(ContentSource contentSource, String str) {
        this.resolver = contentSource;
        this.basePath = str;
    }
}
