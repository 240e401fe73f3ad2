/*
 * Static factories that turn a binding into reflective accessors for a media controller's private
 * members, each naming the member and its expected type. The two binding classes call these from
 * their getters, so the names and types here must match the reflected controller class.
 */
package jp.co.ixnerex.toaster.video.widget;

import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import app.reflect.Reflector;

public abstract class BindingFields {
    public static void init(ControllerBindings bindings) {
    }

    public static Reflector.FieldAccessor newPlayerField(ControllerBindings bindings) {
        // The cast assumes every binding passed in is also a Reflector; one that is not fails with
        // ClassCastException.
        return ((Reflector) bindings).newField("mPlayer", scala.reflect.ManifestFactory$.MODULE$.classType(MediaController.MediaPlayerControl.class));
    }

    public static Reflector.FieldAccessor newProgressField(ControllerBindings bindings) {
        return ((Reflector) bindings).newField("mProgress", scala.reflect.ManifestFactory$.MODULE$.classType(ProgressBar.class));
    }

    public static Reflector.FieldAccessor newSeekListenerField(ControllerBindings bindings) {
        return ((Reflector) bindings).newField("mSeekListener", scala.reflect.ManifestFactory$.MODULE$.classType(SeekBar.OnSeekBarChangeListener.class));
    }

    public static Reflector.Method1Accessor newStringForTimeMethod(ControllerBindings bindings) {
        Reflector reflector = (Reflector) bindings;
        scala.reflect.ManifestFactory$ manifests = scala.reflect.ManifestFactory$.MODULE$;
        return reflector.newMethod1("stringForTime", manifests.Int(), manifests.classType(String.class));
    }
}
