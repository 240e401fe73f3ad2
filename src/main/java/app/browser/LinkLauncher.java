package app.browser;

import android.content.Context;

/** Provide handling intent as declared link or scheme.
  */
public final class LinkLauncher {

  static public LinkLauncher MODULE$ = null;

  static { new LinkLauncher(); }

  private LinkLauncher() {
    LinkLauncher.MODULE$ = this;
  }

  /** Launch with given uri to start, external link or custom scheme.
    *
    * @param data The full user data string.
    */
  public void launch(Context context, final String data) {
    // A new handler is created for each call. Only a "/start/" link with a package parameter leads
    // to further work.
    ExternalLinkHandler handler = new ExternalLinkHandler(context);
    handler.handle(data,handler.defaultExtras());
  }

}
