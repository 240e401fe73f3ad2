/*
 * Given a (string, Uri) pair, returns the Uri's encoded location when its scheme equals tag, else
 * None, including for a null scheme; UriResolver.extractHash uses it with tag intent.
 */
package app.launch2;

import android.net.Uri;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;

import scala.Option;
import scala.Option$;
import scala.Tuple2;
import scala.MatchError;

public final class SchemeMapper extends AbstractFunction1 implements Serializable {
  public final String tag;

  public SchemeMapper(UriResolver owner, String tag) {
    super();
    this.tag = tag;
  }

  public final Option apply(final Tuple2 param) {
    if (param == null) {
      // A null pair throws MatchError rather than returning None.
      throw new MatchError(param);
    }
    Tuple2 pair = param;
    Uri uri = (Uri)pair._2();
    return (Option$.MODULE$.apply(uri.getScheme()).withFilter(new SchemeFilter(this))).map(new SchemeFallback(this, uri));
  }

  @Override
  public final Object apply(final Object x) {
    return this.apply((Tuple2)x);
  }
}
