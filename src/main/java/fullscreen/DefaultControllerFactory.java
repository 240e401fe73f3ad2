/*
 * Chooses how the system UI is handled for a view: a null view gets a controller that does
 * nothing, and any other view gets an immersive controller that sets system UI flags through a
 * WindowController. DEFAULT is the shared instance, and getNoOpController gets its no-op
 * controller by passing null to it.
 */
package fullscreen;

import android.view.View;

import window.WindowController;

public class DefaultControllerFactory implements ControllerFactory {

  public static final ControllerFactory DEFAULT = new DefaultControllerFactory();

  protected DefaultControllerFactory() {
  }

  public static VisibilityController getNoOpController() {
    return DEFAULT.create(null);
  }

  /** {@inheritDoc} */
  @Override
  public VisibilityController create(View view) {
    return null == view
        ? new NoOpController()
        : new ImmersiveController(view);
  }

  /**
   * Controller for putting a view in immersive mode.
   */
  protected static class ImmersiveController implements VisibilityController {
    private final WindowController windowController;
    private static int immersiveFlags;

    static {
      // These layout flags are kept in both show and hide, so content is laid out as if the bars
      // were hidden and does not shift when they appear; hide adds the flags that hide the status
      // and navigation bars, and clear drops everything.
      immersiveFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
    }

    public ImmersiveController(View view) {
      this.windowController = new WindowController(view);
    }

    @Override
    public void hide() {
      windowController.setFlags(immersiveFlags |
          View.SYSTEM_UI_FLAG_FULLSCREEN |
          View.SYSTEM_UI_FLAG_LOW_PROFILE |
          View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    @Override
    public void show() {
      windowController.setFlags(immersiveFlags);
    }

    @Override
    public void clear() {
      windowController.setFlags(View.SYSTEM_UI_FLAG_VISIBLE);
    }
  }

  /** Controller for the case that there is no view controlled. */
  protected static class NoOpController implements VisibilityController {
    @Override
    public void hide() {}

    @Override
    public void show() {}

    @Override
    public void clear() {}
  }
}
