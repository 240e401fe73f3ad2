/*
 * Zero-argument function that fetches metadata for one uri with a fresh extractor and the task's
 * application context; MetadataLoadTask runs it inside allCatch.
 */
package app.download;

import android.content.Context;
import android.net.Uri;

import app.metadata.HttpMetadataExtractor;
import app.metadata.RangedStream;

import java.io.Serializable;

import scala.runtime.AbstractFunction0;

public final class LoadMetadataCallable extends AbstractFunction0<RangedStream> implements Serializable {
  public static final long serialVersionUID = 0;

  private final MetadataLoadTask task;

  private final Uri uri;

  public LoadMetadataCallable(MetadataLoadTask task, Uri uri) {
    this.task = task;
    this.uri = uri;
  }

  /**
   * SneakyThrows lets checked exceptions from fetchMetadata escape undeclared, so allCatch turns
   * them into a Left.
   */
  @lombok.SneakyThrows
  @Override public RangedStream apply() {
    HttpMetadataExtractor x = new HttpMetadataExtractor();
    Context appContext = task.appContext;
    return x.fetchMetadata(appContext, uri);
  }
}
