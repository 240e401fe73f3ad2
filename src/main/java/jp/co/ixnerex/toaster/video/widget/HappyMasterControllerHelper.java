package jp.co.ixnerex.toaster.video.widget;

import android.view.View;
import android.widget.MediaController;

import y4.a1_2;
import y4.y0_2;

public abstract class HappyMasterControllerHelper {
    public static void initHappyMaster(HappyMasterController controller) {
        // Starts the extender as the empty option, so no panel exists before the first anchor
        // call.
        controller.jp$co$ixnerex$toaster$video$widget$HappyWidget$HappyMasterController$$mExtender_$eq((a1_2) y0_2.MODULE$);
    }

    // Sets the anchor, then rebinds the panel layout around the controller.
    public static void attachAnchorView(HappyMasterController controller,
                                        View view) {
        // The anchor must be set before binding, because bindLayouts works from the controller's
        // current view parent.
        controller.jp$co$ixnerex$toaster$video$widget$HappyWidget$HappyMasterController$$super$setAnchorView(view);
        // The previous extender is passed in so the binding can reuse or replace the existing
        // panel.
        a1_2 ext = controller.jp$co$ixnerex$toaster$video$widget$HappyWidget$HappyMasterController$$mExtender();
        a1_2 ext2 =
            LayoutBinder.MODULE$.bindLayouts((MediaController)controller, ext);
        controller.jp$co$ixnerex$toaster$video$widget$HappyWidget$HappyMasterController$$mExtender_$eq(ext2);
    }
}
