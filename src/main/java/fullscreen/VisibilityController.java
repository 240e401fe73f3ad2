package fullscreen;

/** Controls the visibility of the system UI. */
public interface VisibilityController {
  /** Hide the system UI. */
  void hide();

  /** Show the system UI. */
  void show();

  /** Reset the visibility flags. */
  void clear();
}
