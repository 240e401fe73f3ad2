/*
 * Function that stores fetched metadata in the task's proxy cache under the task's url, applied
 * only to successful loads.
 */
package app.download;

import app.metadata.RangedStream;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;

public final class ApplyMetadataFunction extends AbstractFunction1<RangedStream, RangedStream> implements Serializable {
  public static final long serialVersionUID = 0;

  private final MetadataLoadTask task;

  public ApplyMetadataFunction(MetadataLoadTask task) {
    this.task = task;
  }

  @Override public RangedStream apply(RangedStream meta) {
    // LruCache.put returns the value previously stored for the url, or null, not the new metadata.
    return task.getProxy().cache.put(task.url, meta);
  }
}
