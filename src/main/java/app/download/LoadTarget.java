/*
 * View side of a metadata load: supplies the url and receives title and status.
 */
package app.download;

import app.storage2.CachedFile;

import scala.Option;

public interface LoadTarget {

  public String getUrl();

  public void setTitle(Option<String> title);

  public void setStatus(CachedFile status);
}
