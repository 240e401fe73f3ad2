/*
 * Hooks a panel-capable controller exposes so HappyMasterControllerHelper can call its superclass
 * setAnchorView and read or replace its stored Option of MediaControllerPanel.
 */
package jp.co.ixnerex.toaster.video.widget;

import android.view.View;

import scala.Option;

public abstract interface HappyMasterController {
    void jp$co$ixnerex$toaster$video$widget$HappyWidget$HappyMasterController$$super$setAnchorView(View view);

    Option<MediaControllerPanel> jp$co$ixnerex$toaster$video$widget$HappyWidget$HappyMasterController$$mExtender();
    void jp$co$ixnerex$toaster$video$widget$HappyWidget$HappyMasterController$$mExtender_$eq(Option<MediaControllerPanel> extender);
}
