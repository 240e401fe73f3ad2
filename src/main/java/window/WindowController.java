package window;

import android.view.View;

/**
 * Sets the system UI visibility flags through a view of the window.
 */
public class WindowController {
  private final View view;

  public WindowController(View view) {
    this.view = view;
  }

  public void setFlags(int flags) {
    // Replaces the whole flag set, so any bit missing from flags is cleared.
    view.setSystemUiVisibility(flags);
  }
}
