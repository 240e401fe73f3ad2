package app.context;

/**
 * The activity that hosts the tab or drawer pages; it is told when another page has been shown.
 */
public interface HostContext {
    void refreshContent();
}
