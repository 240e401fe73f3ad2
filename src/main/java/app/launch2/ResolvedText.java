/*
 * A Scala function that pairs any value with the stored text as (value, text); UriSchemeResolver
 * uses it to attach the location to a primary lookup.
 */
package app.launch2;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;
import scala.Predef$;
import scala.Tuple2;
import scala.Predef;

public final class ResolvedText extends AbstractFunction1<Object, Tuple2<Object, String>> implements Serializable {
    private final String text;

    @Override
    public final Tuple2<Object, String> apply(Object obj) {
        return Predef.ArrowAssoc$.MODULE$.$minus$greater$extension(Predef$.MODULE$.ArrowAssoc(obj), this.text);
    }

    public ResolvedText(UriSchemeResolver uriSchemeResolver, String str) {
        this.text = str;
    }
}
