package app.resources;

/** Menu resource ids, from the generated R. */
public final class MenuIds {
    /**
     * The main menu and the video orientation menu.
     */
    public static final int main = R.menu.main;
    public static final int video_orientation = R.menu.video_orientation;
}
