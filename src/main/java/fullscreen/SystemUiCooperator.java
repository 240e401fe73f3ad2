/*
 * Ties a view and a full-screen mode to a visibility controller, and rebuilds the controller
 * whenever either changes. setView and setFullScreenMode both go through applyView, and each keeps
 * the other's current value. hide, show and clear are forwarded to whichever controller is
 * current.
 */
package fullscreen;

import android.view.View;

import window.VisibilityListener;
import window.WindowHelper;

public abstract class SystemUiCooperator implements SystemUiHost, VisibilityController {

  private View view;
  private boolean fullScreen;

  private final WindowHelper windowHelper = new WindowHelper();
  private VisibilityController controller = DefaultControllerFactory.getNoOpController();
  private ControllerFactory controllerFactory = DefaultControllerFactory.DEFAULT;
  private final VisibilityListener visibilityListener =
      new VisibilityListener() {
        private boolean lastFullScreen = true;

        @Override
        public void onSystemUiVisibilityChange(int visibility) {
          boolean wasFullScreen = lastFullScreen;
          // onFullScreenChanged fires only when the HIDE_NAVIGATION bit goes from set to clear;
          // because the starting value is true, a first event with the bit clear does not fire it.
          lastFullScreen = (visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0;
          if (lastFullScreen && !wasFullScreen) {
            onFullScreenChanged();
          }
        }
      };

  public SystemUiCooperator(boolean fullScreen) {
    this.fullScreen = fullScreen;
  }

  public View getView() {
    return view;
  }

  public boolean isFullScreen() {
    return fullScreen;
  }

  public void setView(View view) {
    applyView(view, fullScreen);
  }

  @Override
  public void setFullScreenMode(boolean fullScreenMode) {
    applyView(view, fullScreenMode);
  }

  protected abstract void onFullScreenChanged();

  protected abstract boolean shouldShowControls();

  /** {@inheritDoc} */
  @Override
  public void hide() {
    controller.hide();
  }

  /** {@inheritDoc} */
  @Override
  public void show() {
    controller.show();
  }

  /** {@inheritDoc} */
  @Override
  public void clear() {
    controller.clear();
  }

  private void applyView(View view, boolean fullScreen) {
    // The old view is detached and its flags reset through the old controller before any field
    // changes.
    windowHelper.setVisibilityListener(this.view, null);
    clear();

    this.view = view;
    this.fullScreen = fullScreen;
    // Outside full-screen mode a null view is passed, so the factory yields a no-op controller and
    // the show or hide below does nothing.
    controller = controllerFactory.create(fullScreen ? view : null);

    if (fullScreen) {
      windowHelper.setVisibilityListener(view, visibilityListener);
    }

    if (shouldShowControls()) {
      show();
    } else {
      hide();
    }
  }
}
