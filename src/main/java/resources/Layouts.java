package resources;

/** Layout resource ids, from the generated R. */
public final class Layouts {
    /**
     * Field names drop the underscores, e.g. controllerPanel for controller_panel.
     */
    public static final int browser = jp.co.ixnerex.toaster.R.layout.browser;
    public static final int controllerPanel = jp.co.ixnerex.toaster.R.layout.controller_panel;
}
