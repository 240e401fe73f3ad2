package fullscreen;

/**
 * Receives requests to switch full-screen mode on or off.
 */
public interface SystemUiHost {
  /**
   * SystemUiCooperator rebuilds its controller for the current view here.
   */
  void setFullScreenMode(boolean fullScreenMode);
}
