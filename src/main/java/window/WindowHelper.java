package window;

import android.view.View;

/**
 * Sets or clears a view's system UI visibility listener; a null view is skipped.
 */
public class WindowHelper {
  public void setVisibilityListener(View view, VisibilityListener listener) {
    if (view != null) {
      // A null listener removes the current one.
      view.setOnSystemUiVisibilityChangeListener(listener);
    }
  }
}
