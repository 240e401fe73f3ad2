/*
 * Defines the intent extras that configure the video player and reads them back. Each enum
 * constant carries its extra key, built from getPrefix() plus a short name, and int and boolean
 * keys also carry a default used when the extra is absent. IntentExtras wraps an Intent to get and
 * put values by these typed keys, and PlayerOptions copies every extra once into final fields.
 */
package app.player;

import android.content.Intent;
import android.os.Parcelable;

public class PlayerIntent {

    /**
     * Read by every enum constructor, so each key is fixed when its enum class initializes; a
     * later change would not reach existing keys.
     */
    private static String prefix = "";

    static String getPrefix() {
        return prefix;
    }

    public enum IntKey {
        SEEK_POSITION("seek_position", 0),
        ANGLE_OF_ELEVATION("angle_of_elevation", 0),
        /**
         * 180 is the angle of view used when the extra is missing; elevation and seek position
         * default to 0.
         */
        ANGLE_OF_VIEW("angle_of_view", 180);

        final String key;
        final int defaultValue;

        IntKey(String k, int dv) {
            key = getPrefix() + k;
            defaultValue = dv;
        }
    }

    public enum BoolKey {
        PLAY("play", true),
        FINISH_ON_COMPLETE("finish_on_complete", false),
        FULLSCREEN("fullscreen", true),
        SHOW_BUFFERING("show_buffering", false),
        LOCK_ORIENTATION("lock_orientation", true),
        /**
         * Defaults apply only when the extra is absent: play, full screen, locked orientation and
         * reacquiring rights default to true, the others to false.
         */
        REACQUIRE_RIGHTS("reacquire_rights", true);

        final String key;
        final boolean defaultValue;

        BoolKey(String k, boolean dv) {
            key = getPrefix() + k;
            defaultValue = dv;
        }
    }

    public enum PostPlayKey {
        POST_PLAY_INTENT("post_play_intent");

        final String key;

        PostPlayKey(String k) {
            key = getPrefix() + k;
        }
    }

    public enum StringKey {
        METHOD("method"),
        MULTIPLEX("multiplex"),
        FULLSSP("ssp");

        final String key;

        StringKey(String k) {
            key = getPrefix() + k;
        }
    }

    /**
     * Reads and writes the wrapped Intent in place; the put methods return this so calls can be
     * chained.
     */
    public static class IntentExtras {

        private final Intent intent;

        public IntentExtras(Intent intent) {
            this.intent = intent;
        }

        public int getIntExtra(IntKey k) {
            return intent.getIntExtra(k.key, k.defaultValue);
        }

        /**
         * Returns null when the extra is absent; the type is inferred at the call site, so a
         * stored value of another Parcelable type fails with ClassCastException where the result
         * is assigned.
         */
        public <T extends Parcelable> T getParcelableExtra(PostPlayKey k) {
            return intent.getParcelableExtra(k.key);
        }

        /**
         * Returns null when absent, since string keys carry no default.
         */
        public String getStringExtra(StringKey k) {
            return intent.getStringExtra(k.key);
        }

        public boolean getBooleanExtra(BoolKey k) {
            return intent.getBooleanExtra(k.key, k.defaultValue);
        }

        public IntentExtras putBooleanExtra(BoolKey k, boolean b) {
            intent.putExtra(k.key, b);
            return this;
        }

        public IntentExtras putIntExtra(IntKey k, int i) {
            intent.putExtra(k.key, i);
            return this;
        }

        public IntentExtras putParcelableExtra(PostPlayKey k, Parcelable i) {
            intent.putExtra(k.key, i);
            return this;
        }

        public IntentExtras putStringExtra(StringKey k, String s) {
            intent.putExtra(k.key, s);
            return this;
        }
    }

    /**
     * Snapshot of all player extras taken at construction; later changes to the intent are not
     * seen.
     */
    public static class PlayerOptions {
        public final int seekPosition;
        public final boolean play;
        public final boolean finishOnComplete;
        public final boolean showBuffering;
        public final boolean fullscreen;
        public final boolean lockOrientation;
        public final Intent postPlayIntent;
        public final boolean reacquireRights;
        public final String method;
        public final String multiplex;
        public final int angleOfElevation;
        public final int angleOfView;
        public final String ssp;

        public PlayerOptions(Intent intent) {
            IntentExtras extra = new IntentExtras(intent);
            seekPosition = extra.getIntExtra(IntKey.SEEK_POSITION);
            play = extra.getBooleanExtra(BoolKey.PLAY);
            finishOnComplete =
                    extra.getBooleanExtra(BoolKey.FINISH_ON_COMPLETE);
            fullscreen = extra.getBooleanExtra(BoolKey.FULLSCREEN);
            showBuffering = extra.getBooleanExtra(BoolKey.SHOW_BUFFERING);
            lockOrientation = extra.getBooleanExtra(BoolKey.LOCK_ORIENTATION);
            reacquireRights = extra.getBooleanExtra(BoolKey.REACQUIRE_RIGHTS);
            postPlayIntent =
                    extra.getParcelableExtra(PostPlayKey.POST_PLAY_INTENT);
            method = extra.getStringExtra(StringKey.METHOD);
            multiplex = extra.getStringExtra(StringKey.MULTIPLEX);
            angleOfElevation = extra.getIntExtra(IntKey.ANGLE_OF_ELEVATION);
            angleOfView = extra.getIntExtra(IntKey.ANGLE_OF_VIEW);
            ssp = extra.getStringExtra(StringKey.FULLSSP);
        }
    }
}
