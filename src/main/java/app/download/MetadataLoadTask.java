/*
 * Background step of a metadata load: doInBackground1 runs the fetch with any thrown exception
 * captured as a Left, and onPostExecute caches a Right and then reports either result for this
 * target to the proxy.
 */
package app.download;

import android.content.Context;
import android.net.Uri;

import app.metadata.RangedStream;

import jp.co.ixnerex.toolbox.os.SimpleAsyncTask;

import scala.util.Either;

import scala.util.control.Exception$;

public final class MetadataLoadTask
  extends SimpleAsyncTask<Uri, Void, Either<Throwable, RangedStream>> {

  public final String url;
  public final Context appContext;

  private final MetadataLoadProxy proxy;
  private final LoadTarget target;

  public MetadataLoadTask(MetadataLoadProxy proxy, LoadTarget target, String url, Context appContext) {
    this.proxy = proxy;
    this.target = target;
    this.url = url;
    this.appContext = appContext;
  }

  @Override
  public Either<Throwable, RangedStream> doInBackground1(Uri param) {
    LoadMetadataCallable fetcher = new LoadMetadataCallable(this, param);
    // allCatch().either gives Right on success and Left holding whatever was thrown.
    return Exception$.MODULE$.allCatch().either(fetcher);
  }

  public MetadataLoadProxy getProxy() {
    return proxy;
  }

  @Override public void onPostExecute(Either<Throwable, RangedStream> result) {
    // successful results are stored in the proxy's cache
    result.right().foreach(new ApplyMetadataFunction(this));
    // Caching happens first, so a listener reacting to onLoaded already finds the url in the
    // cache.
    proxy.notifyResult(target, result);
  }
}
