/*
 * Holds the pieces of a panel built around a MediaController: the original parent, the frame view
 * the controller now lives in, and a TouchToShowController wrapping it.
 */
package jp.co.ixnerex.toaster.video.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.MediaController;

public class MediaControllerPanel {
    public final TouchToShowController controllerHolder;
    public final MediaController mediaController;
    public final PanelFrameLayout panelFrame;
    public final ViewGroup parent;
    public final Context context;

    // Moves the controller out of its parent into the frame of an inflated panel layout.
    public MediaControllerPanel(int layoutId, int frameId,
                                MediaController mc) {
        this.mediaController = mc;
        this.controllerHolder = new TouchToShowController(mc);
        this.context = mc.getContext();
        // The controller must already sit in a ViewGroup, since a null parent makes removeView
        // throw. It must be removed here because a view that still has a parent cannot be added to
        // panelFrame.
        this.parent = (ViewGroup)mc.getParent();
        ((ViewGroup)this.parent).removeView((View)mc);

        LayoutInflater inflater = LayoutInflater.from(this.context);

        View panel = inflater.inflate(layoutId, null);

        FrameLayout wrap =
            ControllerOverlayLayout.wrap(this.context, panel, mc);

        this.parent.addView(wrap);
        // Looked up only after the wrap is added, because findPanelView searches the parent's
        // tree; frameId must name a PanelFrameLayout or the cast throws.
        this.panelFrame = (PanelFrameLayout)findPanelView(frameId);

        this.panelFrame.addView((View)mc);
    }

    public View findPanelView(int frameId) { return this.parent.findViewById(frameId); }
}
