/*
 * Starts playback by picking a Launcher and starting the Intent it builds. The factory class is
 * named by a string resource; an empty name gives DefaultLauncherFactory, whose only launcher is
 * ActivityLauncher. launch asks every launcher for a priority and uses the highest.
 * ActivityLauncher targets the player Activity named by a resource, choosing the TV or mobile one
 * from UiModes.isTelevision.
 */
package app.launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.lang.reflect.Modifier;

import app.device.UiModes;
import jp.co.ixnerex.cencplayerlib.player.StringRes;

public class PlaybackLauncher {
    public interface Launcher {
        Intent createIntent(Context context, PlaybackSource playbackSource, MediaInfo mediaInfo, Long position);

        float getPriority(Context context, PlaybackSource playbackSource);
    }

    public interface LauncherFactory {
        Launcher[] getLaunchers(Context context);
    }

    public static class DefaultLauncherFactory implements LauncherFactory {
        @Override
        public Launcher[] getLaunchers(Context context) {
            return new Launcher[]{new ActivityLauncher()};
        }
    }

    /**
     * The strict comparison means ties keep the earliest launcher. Starting at -Float.MAX_VALUE
     * lets any finite priority win. An empty array, or only NaN priorities, returns null, and
     * launch then throws NullPointerException.
     */
    private static Launcher pickLauncher(Context context, PlaybackSource playbackSource) {
        LauncherFactory factory = createFactory(context);
        Launcher[] launchers = factory.getLaunchers(context);
        float maxPriority = -1 * Float.MAX_VALUE;
        Launcher maxLauncher = null;
        for (Launcher launcher : launchers) {
            float priority = launcher.getPriority(context, playbackSource);
            if (maxPriority < priority) {
                maxPriority = priority;
                maxLauncher = launcher;
            }
        }
        return maxLauncher;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> getActivityClass(Context context) throws ClassNotFoundException {
        int id = UiModes.isTelevision(context) ? StringRes.tvPlayerActivityClass : StringRes.playerActivityClass;
        String clazz = context.getString(id);
        Class<?> cls = Class.forName(clazz);
        return (Class<? extends Activity>) cls.asSubclass(Activity.class);
    }

    /**
     * A private no-arg constructor means the public static MODULE$ field is read; otherwise a new
     * instance is made. A class with no no-arg constructor, like any other reflection failure,
     * ends in a RuntimeException.
     */
    private static LauncherFactory createFactory(Context context) {
        String clazz = context.getString(StringRes.launcherFactoryClass);
        if (!TextUtils.isEmpty(clazz)) {
            try {
                Class<?> cls = Class.forName(clazz);
                // Scala objects (app.launch2's LauncherRegistry, LauncherProvider) have a private
                // constructor and hold their one instance in MODULE$.
                LauncherFactory factory = (LauncherFactory) (Modifier.isPrivate(cls.getDeclaredConstructor().getModifiers())
                        ? cls.getField("MODULE$").get(null)
                        : cls.newInstance());
                return factory;
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        } else {
            return new DefaultLauncherFactory();
        }
    }

    public static void launch(Context context, PlaybackSource playbackSource, MediaInfo mediaInfo, Long okey) {
        Launcher launcher = pickLauncher(context, playbackSource);
        Intent intent = launcher.createIntent(context, playbackSource, mediaInfo, okey);
        context.startActivity(intent);
    }

    private static class ActivityLauncher implements Launcher {
        @Override
        public float getPriority(Context context, PlaybackSource playbackSource) {
            return 0.5f;
        }

        @Override
        public Intent createIntent(Context context, PlaybackSource playbackSource, MediaInfo mediaInfo, Long okey) {
            Intent intent;
            try {
                intent = new Intent(
                        context,
                        PlaybackLauncher.getActivityClass(context));
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
            // The receiving Activity must read these exact extra keys; okey travels as "position".
            intent.putExtra("movie", mediaInfo);
            intent.putExtra("position", okey);
            intent.putExtra("app_params", playbackSource);
            return intent;
        }
    }
}
