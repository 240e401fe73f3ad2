package app.download;

import app.storage2.CachedFile;

import y4.a1_2;

/**
 * The view whose URL is loaded and whose title and status are filled in.
 */
public interface LoadTarget {

  public String getUrl();

  public void setTitle(a1_2<String> title);

  public void setStatus(CachedFile status);
}
