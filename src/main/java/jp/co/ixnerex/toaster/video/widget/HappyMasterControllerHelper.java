/*
 * Shared logic for HappyMasterController implementations: initHappyMaster empties the stored panel
 * Option, and attachAnchorView anchors the base controller and then stores whatever
 * LayoutBinder.bindLayouts returns.
 */
package jp.co.ixnerex.toaster.video.widget;

import android.view.View;
import android.widget.MediaController;

import scala.Option;
import scala.None$;

public abstract class HappyMasterControllerHelper {
    public static void initHappyMaster(HappyMasterController controller) {
        // Constructors call this so the first attachAnchorView reads None instead of a null field.
        controller.jp$co$ixnerex$toaster$video$widget$HappyWidget$HappyMasterController$$mExtender_$eq((Option) None$.MODULE$);
    }

    // Sets the anchor, then rebinds the panel layout around the controller.
    public static void attachAnchorView(HappyMasterController controller,
                                        View view) {
        controller.jp$co$ixnerex$toaster$video$widget$HappyWidget$HappyMasterController$$super$setAnchorView(view);
        Option ext = controller.jp$co$ixnerex$toaster$video$widget$HappyWidget$HappyMasterController$$mExtender();
        // The controller must also be a MediaController or this cast throws; the previous Option
        // goes in and the returned one replaces it.
        Option ext2 =
            LayoutBinder.MODULE$.bindLayouts((MediaController)controller, ext);
        controller.jp$co$ixnerex$toaster$video$widget$HappyWidget$HappyMasterController$$mExtender_$eq(ext2);
    }
}
