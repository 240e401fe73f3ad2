/*
 * Resets a load target by clearing its title to None.
 */
package app.download;

import scala.Option;
import scala.None$;

public abstract class LoadStateHelper {

  public static void resetState(LoadTarget view) {
    Option<String> none = (Option<String>) (Option) None$.MODULE$;
    view.setTitle(none);
  }
}
