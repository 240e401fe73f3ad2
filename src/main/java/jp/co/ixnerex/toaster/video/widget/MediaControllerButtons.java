package jp.co.ixnerex.toaster.video.widget;

import android.view.View;
import android.widget.ImageButton;
import android.widget.MediaController;

import app.reflect.Reflector;
import app.resources.ResourceIds;
import typecast.ViewBinder;
import typecast.ViewSource;

import y4.a1_2;
import y4.g1_2;

import z4.h3_2;
import z4.j3_2;

public final class MediaControllerButtons {
    public static MediaControllerButtons MODULE$ = null;
    private final j3_2<ButtonMapping> buttonMappings;
    private final String prevButtonFieldName = "mPrevButton";

    static {
        new MediaControllerButtons();
    }

    private MediaControllerButtons() {
        MODULE$ = this;
        // The three pause, rewind and fast-forward mappings; each is bound in this order by
        // bindButtons.
        buttonMappings =
            (j3_2) h3_2.MODULE$.a(
                g1_2.MODULE$.j(new ButtonMapping[] {
                    new ButtonMapping(ResourceIds.pause, "mPauseButton", "mPauseListener"),
                    new ButtonMapping(ResourceIds.rew, "mRewButton", "mRewListener"),
                    new ButtonMapping(ResourceIds.ffwd, "mFfwdButton", "mFfwdListener")
                })
            );
    }

    public j3_2<ButtonMapping> getButtonMappings() {
        return this.buttonMappings;
    }

    /**
     * Binds each mapped button in view to the controller listener named in its mapping.
     */
    public void bindButtons(MediaController mc, View view) {
        ControllerBindings bindings = ControllerBinder.MODULE$.bind(mc);
        getButtonMappings().foreach(new ButtonBinder(view, bindings));
    }

    /**
     * Reads the controller's "mPrevButton" field and, when it holds an ImageButton, hides the
     * LinearLayout around it.
     */
    public void hideControlBars(MediaController mc) {
        Reflector.FieldAccessor prevButtonField = ((Reflector) ControllerBinder.MODULE$.bind(mc)).newField(
            getPrevButtonFieldName(),
            o5.k_2.MODULE$.p(ImageButton.class)
        );
        prevButtonField.getOption()
            .foreach(new ControlBarHider());
    }

    public String getPrevButtonFieldName() {
        return this.prevButtonFieldName;
    }

    /**
     * Looks up the button by id in view; only when it is an ImageButton does it get the
     * controller's listener and field assignment.
     */
    public a1_2<ImageButton> findButton(
        ControllerBindings bindings,
        View view,
        ButtonMapping mapping
    ) {
        return ViewBinder.MODULE$.wrap((ImageButton) view.findViewById(mapping.getButtonId()))
            .castTo(o5.e_2.MODULE$.r(ImageButton.class), ViewSource.MODULE$.evidence())
            .m(new ButtonListenerBinder(bindings, mapping));
    }
}
