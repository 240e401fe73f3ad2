package app.download;

import app.metadata.RangedStream;

import java.io.Serializable;

import p5.l_2;

/**
 * Stores a loaded value in the proxy's cache under the task's URL.
 */
public final class ApplyMetadataFunction extends l_2<RangedStream, RangedStream> implements Serializable {
  public static final long serialVersionUID = 0;

  private final MetadataLoadTask task;

  public ApplyMetadataFunction(MetadataLoadTask task) {
    this.task = task;
  }

  @Override public RangedStream apply_2(RangedStream meta) {
    return task.getProxy().cache.d(task.url, meta);
  }
}
