package window;

import android.view.View;

/**
 * Told of each change of the system UI visibility flags of a view's window.
 */
public interface VisibilityListener extends View.OnSystemUiVisibilityChangeListener {
}
