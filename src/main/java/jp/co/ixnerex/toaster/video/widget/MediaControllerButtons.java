/*
 * Singleton entry point for adjusting a MediaController's buttons. bindButtons wires each mapped
 * button found in a view to the controller's listener and button fields, and hideControlBars hides
 * the layout around the controller's mPrevButton. Each call binds the controller afresh through
 * ControllerBinder, and findButton is the shared lookup that ButtonBinder calls.
 */
package jp.co.ixnerex.toaster.video.widget;

import android.view.View;
import android.widget.ImageButton;
import android.widget.MediaController;

import app.reflect.Reflector;
import app.resources.ResourceIds;
import binding.ViewBinder;
import binding.ViewSource;

import scala.Option;
import scala.Predef$;

import scala.collection.Seq$;
import scala.collection.Seq;

public final class MediaControllerButtons {
    /**
     * Set by the constructor, which the static initializer runs once when the class loads; it is
     * null only before that.
     */
    public static MediaControllerButtons MODULE$ = null;
    private final Seq<ButtonMapping> buttonMappings;
    private final String prevButtonFieldName = "mPrevButton";

    static {
        new MediaControllerButtons();
    }

    private MediaControllerButtons() {
        MODULE$ = this;
        // bindButtons handles the mappings in this listed order: pause, then rew, then ffwd.
        buttonMappings =
            (Seq) Seq$.MODULE$.apply(
                Predef$.MODULE$.wrapRefArray(new ButtonMapping[] {
                    new ButtonMapping(ResourceIds.pause, "mPauseButton", "mPauseListener"),
                    new ButtonMapping(ResourceIds.rew, "mRewButton", "mRewListener"),
                    new ButtonMapping(ResourceIds.ffwd, "mFfwdButton", "mFfwdListener")
                })
            );
    }

    public Seq<ButtonMapping> getButtonMappings() {
        return this.buttonMappings;
    }

    public void bindButtons(MediaController mc, View view) {
        ControllerBindings bindings = ControllerBinder.MODULE$.bind(mc);
        getButtonMappings().foreach(new ButtonBinder(view, bindings));
    }

    public void hideControlBars(MediaController mc) {
        Reflector.FieldAccessor prevButtonField = ((Reflector) ControllerBinder.MODULE$.bind(mc)).newField(
            getPrevButtonFieldName(),
            scala.reflect.ManifestFactory$.MODULE$.classType(ImageButton.class)
        );
        prevButtonField.asHolder()
            .foreach(new ControlBarHider());
    }

    public String getPrevButtonFieldName() {
        return this.prevButtonFieldName;
    }

    public Option<ImageButton> findButton(
        ControllerBindings bindings,
        View view,
        ButtonMapping mapping
    ) {
        // The cast applies to whatever findViewById returns, so a view with this id that is not an
        // ImageButton raises ClassCastException here; an id with no view passes null on to
        // ViewBinder.
        return ViewBinder.MODULE$.of((ImageButton) view.findViewById(mapping.getButtonId()))
            .as(scala.reflect.ClassTag$.MODULE$.apply(ImageButton.class), ViewSource.MODULE$.evidence())
            .flatMap(new ButtonListenerBinder(bindings, mapping));
    }
}
