/*
 * Front for metadata loads: a url found in the cache is answered at once, and otherwise a
 * MetadataLoadTask fetches it and reports back later. Both paths end in notifyResult, which passes
 * an Either to the current listener, if there is one. The listener is held as an Option, so while
 * none is set, results are dropped; setListener and reset switch it.
 */
package app.download;

import android.content.Context;
import android.net.Uri;

import app.metadata.RangedStream;

import java.io.Serializable;

import androidx.collection.LruCache;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

import scala.util.Either;
import scala.util.Left;
import scala.util.Right;

import scala.Option;
import scala.Option$;
import scala.package$;
import scala.MatchError;
import scala.None$;
import scala.Some;

public class MetadataLoadProxy {

  /**
   * Routes a Left to onError and a Right to onLoaded; any other Either subtype raises MatchError.
   */
  private static final class ResultNotifier extends AbstractFunction1<MetadataLoadListener, BoxedUnit> implements Serializable {
    private final LoadTarget view;
    private final Either<Throwable, RangedStream> result;

    public ResultNotifier(LoadTarget view, Either<Throwable, RangedStream> result) {
      this.view = view;
      this.result = result;
    }

    @Override public BoxedUnit apply(MetadataLoadListener listener) {
      if (result instanceof Left) {
        Throwable error = (Throwable) ((Left) result).a();
        listener.onError(view, error);
        return BoxedUnit.UNIT;
      } else if (result instanceof Right) {
        RangedStream content = (RangedStream) ((Right) result).b();
        listener.onLoaded(view, content);
        return BoxedUnit.UNIT;
      } else {
        throw new MatchError(result);
      }
    }
  }

  private Option<MetadataLoadListener> state;

  private Option<MetadataLoadListener> getState() {
    return this.state;
  }

  private void setState(Option<MetadataLoadListener> state) {
    this.state = state;
  }

  /**
   * Keyed by url; MetadataLoadTask writes successful fetches into it through
   * ApplyMetadataFunction.
   */
  public final LruCache<String, RangedStream> cache;

  public void reset() {
    setState((Option) None$.MODULE$);
  }

  public void setListener(MetadataLoadListener listener) {
    // Option.apply maps a null listener to None, the same state that reset sets.
    setState(Option$.MODULE$.apply(listener));
  }

  public MetadataLoadProxy(LruCache<String, RangedStream> cache) {
    this.cache = cache;
    this.setState((Option<MetadataLoadListener>) (Option) None$.MODULE$);
  }

  public void loadMetadata(final LoadTarget view, Context context) {
    String url = view.getUrl();
    // LruCache.get returns null on a miss, which Option.apply turns into None.
    Option meta = Option$.MODULE$.apply(cache.get(url));
    if (meta instanceof Some) {
      RangedStream meta2 = (RangedStream) ((Some) meta).x();
      Either<Throwable, RangedStream> e = package$.MODULE$.Right().apply(meta2);
      notifyResult(view, e);
    } else {
      Context appContext = context.getApplicationContext();
      MetadataLoadTask task = new MetadataLoadTask(this, view, url, appContext);
      task.execute1(Uri.parse(url));
    }
  }

  public void notifyResult(final LoadTarget view, final Either<Throwable, RangedStream> result) {
    getState().foreach(new ResultNotifier(view, result));
  }
}
