/*
 * Receives the outcome of one metadata load for a target.
 */
package app.download;

import app.metadata.RangedStream;

public interface MetadataLoadListener {

  public void onError(LoadTarget view, Throwable cause);

  public void onLoaded(LoadTarget view, RangedStream meta);
}
