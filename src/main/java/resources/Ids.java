package resources;

/** View and menu item resource ids, from the generated R. */
public final class Ids {
    /**
     * A view id; Layouts.controllerPanel is the layout of a similar name, controller_panel.
     */
    public static final int controllerPanel = jp.co.ixnerex.toaster.R.id.controllerPanel;
    public static final int sideLeft = jp.co.ixnerex.toaster.R.id.sideLeft;
    public static final int sideRight = jp.co.ixnerex.toaster.R.id.sideRight;
    public static final int sideViews = jp.co.ixnerex.toaster.R.id.sideViews;
    public static final int sideViewsStub = jp.co.ixnerex.toaster.R.id.sideViewsStub;
}
