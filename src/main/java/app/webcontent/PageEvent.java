package app.webcontent;

/**
 * The page a WebView shows: its URL and title, read when asked for.
 */
public final class PageEvent {
    private final String url;
    private final String title;

    /**
     * Either value may be null, as WebView's getUrl and getTitle can return null.
     */
    public PageEvent(String url, String title) {
        this.url = url;
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}
