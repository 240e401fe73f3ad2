package app.download;

import android.content.Context;
import android.net.Uri;

import app.metadata.RangedStream;

import java.io.Serializable;

import l.e_2;

import p5.l_2;
import p5.w_2;

import r5.c_2;
import r5.f_2;
import r5.n_2;

import y4.a1_2;
import y4.b1_2;
import y4.m2_2;
import y4.x0_2;
import y4.y0_2;
import y4.z1_2;

/**
 * Serves metadata from the cache when it has an entry and loads it in the background otherwise;
 * results go to the current listener, if there is one.
 */
public class MetadataLoadProxy {

  private static final class ResultNotifier extends l_2<MetadataLoadListener, w_2> implements Serializable {
    private final LoadTarget view;
    private final c_2<Throwable, RangedStream> result;

    public ResultNotifier(LoadTarget view, c_2<Throwable, RangedStream> result) {
      this.view = view;
      this.result = result;
    }

    /**
     * The two result kinds are exclusive; any other type is an error.
     */
    @Override public w_2 apply_2(MetadataLoadListener listener) {
      if (result instanceof f_2) {
        Throwable error = (Throwable) ((f_2) result).f();
        listener.onError(view, error);
        return w_2.b;
      } else if (result instanceof n_2) {
        RangedStream content = (RangedStream) ((n_2) result).f();
        listener.onLoaded(view, content);
        return w_2.b;
      } else {
        throw new x0_2(result);
      }
    }
  }

  private a1_2<MetadataLoadListener> state;

  private a1_2<MetadataLoadListener> getState() {
    return this.state;
  }

  private void setState(a1_2<MetadataLoadListener> state) {
    this.state = state;
  }

  public final e_2<String, RangedStream> cache;

  /**
   * Removes the listener; results that arrive afterwards are dropped.
   */
  public void reset() {
    setState((a1_2) y0_2.MODULE$);
  }

  public void setListener(MetadataLoadListener listener) {
    setState(b1_2.MODULE$.a(listener));
  }

  public MetadataLoadProxy(e_2<String, RangedStream> cache) {
    this.cache = cache;
    this.setState((a1_2<MetadataLoadListener>) (a1_2) y0_2.MODULE$);
  }

  /**
   * A cache hit is reported right away on the calling thread; a miss reports later from the task.
   */
  public void loadMetadata(final LoadTarget view, Context context) {
    String url = view.getUrl();
    a1_2 meta = b1_2.MODULE$.a(cache.c(url));
    if (meta instanceof z1_2) {
      RangedStream meta2 = (RangedStream) ((z1_2) meta).x();
      c_2<Throwable, RangedStream> e = m2_2.MODULE$.h().a(meta2);
      notifyResult(view, e);
    } else {
      // Passes the application context so the task does not hold the caller's context.
      Context appContext = context.getApplicationContext();
      MetadataLoadTask task = new MetadataLoadTask(this, view, url, appContext);
      task.execute1(Uri.parse(url));
    }
  }

  public void notifyResult(final LoadTarget view, final c_2<Throwable, RangedStream> result) {
    getState().foreach(new ResultNotifier(view, result));
  }
}
