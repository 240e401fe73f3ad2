package app.download;

import y4.a1_2;
import y4.y0_2;

public abstract class LoadStateHelper {

  /**
   * Clears the title by setting it to the empty option.
   */
  public static void resetState(LoadTarget view) {
    a1_2<String> none = (a1_2<String>) (a1_2) y0_2.MODULE$;
    view.setTitle(none);
  }
}
