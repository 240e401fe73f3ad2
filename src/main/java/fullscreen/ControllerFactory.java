package fullscreen;

import android.view.View;

/**
 * A null view may be passed; the default factory returns a no-op controller.
 */
public interface ControllerFactory {
  // Creates the visibility controller for the given view.
  VisibilityController create(View view);
}
