/*
 * Builds and starts intents for the video player from a file, a path or a URI. buildIntent is the
 * shared core: it settles the view settings (the given ones, else ones read from the file's
 * directory, else defaults), picks the player class from them, and fills the playback, preference,
 * rights and projection extras. For files it also attaches any post-play view intent read from the
 * directory header and sets the file URI as data; URI callers set the data themselves afterwards.
 * play chooses between PlayerHub and starting an activity by a boolean resource.
 */
package app.launch2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.Serializable;
import java.net.URI;

import app.media.ViewSettings;
import app.media.ViewSettingsFactory;
import app.player.PlayerIntent;
import app.resources.R;
import app.storage2.FileExtensions;
import scala.collection.immutable.StringOps;
import jp.co.ixnerex.cencplayerlib.player.PlayerHub;
import jp.co.ixnerex.toaster.model.AppConfigHelper;
import jp.co.ixnerex.toaster.video.VideoPlayerActivity;
import scala.Predef$;

public final class PlayerIntentFactory {
    public static final PlayerIntentFactory MODULE$ = new PlayerIntentFactory();

    private PlayerIntentFactory() {
    }

    private Intent buildIntent(Context context, File file, ViewSettings options) {
        // getOrElse takes a thunk, so MetadataSource runs only when options is null, which holds
        // for every caller that passes emptyOptions().
        ViewSettings metadata = scala.Option$.MODULE$
                .apply(options)
                .getOrElse(new MetadataSource(file));

        PlaybackPrefs prefs = new PlaybackPrefs(context);
        Intent intent = new Intent(context, resolvePlayerClass(context, metadata));

        PlayerIntent.IntentExtras playerIntent = new PlayerIntent.IntentExtras(intent);
        playerIntent.putBooleanExtra(PlayerIntent.BoolKey.PLAY, true);
        playerIntent.putBooleanExtra(PlayerIntent.BoolKey.FINISH_ON_COMPLETE, true);
        playerIntent.putBooleanExtra(PlayerIntent.BoolKey.FULLSCREEN,
                prefs.isFullscreenEnabled()
        );

        playerIntent.putBooleanExtra(PlayerIntent.BoolKey.SHOW_BUFFERING,
                prefs.isBufferingShown()
        );

        playerIntent.putBooleanExtra(PlayerIntent.BoolKey.REACQUIRE_RIGHTS,
                AppConfigHelper.getConfig().shouldReacquireRights()
        );

        // Projection extras are written only for dome content; for other content the player
        // receives none of these keys.
        if (metadata.isDomeProjection()) {
            playerIntent.putStringExtra(PlayerIntent.StringKey.METHOD, metadata.getProjection());
            playerIntent.putStringExtra(PlayerIntent.StringKey.MULTIPLEX, metadata.getStereoMode());
            playerIntent.putIntExtra(PlayerIntent.IntKey.ANGLE_OF_ELEVATION, metadata.getRotationQuarter());
            playerIntent.putIntExtra(PlayerIntent.IntKey.ANGLE_OF_VIEW, metadata.getRotationDegrees());
        } else {
            scala.runtime.BoxedUnit unit = scala.runtime.BoxedUnit.UNIT;
        }

        // A null file means a URI caller, which sets the data itself, so the directory header is
        // not read.
        if (file == null) {
            scala.runtime.BoxedUnit unit = scala.runtime.BoxedUnit.UNIT;
        } else {
            // Each value that the header read yields becomes a post-play VIEW intent through
            // PostPlayBuilder.
            FileExtensions.MODULE$
                    .directoryOf(file)
                    .readHeader()
                    .foreach(new PostPlayBuilder(playerIntent));

            intent.setData(Uri.fromFile(file));
        }

        return intent;
    }

    private ViewSettings emptyOptions() {
        return null;
    }

    public Intent createForFile(Context context, File file) {
        return buildIntent(context, file, emptyOptions());
    }

    public Intent createForPath(Context context, String path) {
        return buildIntent(context, new File(path), emptyOptions());
    }

    public Intent createForUri(Context context, Uri uri, ViewSettings options) {
        // With a null file, the settings are options (or defaults when options is null), no header
        // is read, and the URI is set as data on the result.
        return buildIntent(context, null, options).setData(uri);
    }

    private Intent buildFromUri(Context context, Uri uri) {
        try {
            // File URIs become a File so that the directory metadata and header are read; any
            // other scheme is used as data with default settings. For example, a file URI for
            // /videos/a.mp4 yields a File for that path, while a content URI passes straight
            // through.
            return "file".equals(uri.getScheme())
                    ? buildIntent(context, new File(new URI(uri.toString())), emptyOptions())
                    : buildIntent(context, null, emptyOptions()).setData(uri);
        } catch (Throwable undeclared) {
            // Rethrows the original throwable without wrapping it, including checked ones such as
            // URISyntaxException.
            throw rethrow(undeclared);
        }
    }

    private Class<?> resolvePlayerClass(Context context, ViewSettings options) {
        try {
            String defaultName = context.getString(R.string.player_activity_class);
            String playerClassName = options.isDomeProjection()
                    ? context.getString(R.string.dome_player_activity_class)
                    : defaultName;

            try {
                // An empty class name from resources means VideoPlayerActivity is used without any
                // lookup.
                if (new StringOps(Predef$.MODULE$.augmentString(playerClassName)).nonEmpty()) {
                    return Class.forName(playerClassName);
                } else {
                    return VideoPlayerActivity.class;
                }
            } catch (Throwable t) {
                // NonFatal splits the errors. Fatal ones, such as VirtualMachineError,
                // InterruptedException or LinkageError, are rethrown; others, such as
                // ClassNotFoundException, are logged and fall back to VideoPlayerActivity.
                scala.Option<Throwable> maybeError = scala.util.control.NonFatal$.MODULE$.unapply(t);

                if (maybeError.isEmpty()) {
                    throw t;
                } else {
                    Throwable error = maybeError.get();
                    Log.w("PlayerIntent", new scala.collection.mutable.StringBuilder().append("Class.forName(")
                            .append(playerClassName)
                            .append("): ")
                            .toString(), error);
                }

                return VideoPlayerActivity.class;
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public void play(Context context, Uri uri)  {
        // The resource string is parsed by StringOps.toBoolean, which accepts only true or false
        // in any case and throws IllegalArgumentException for anything else.
        if (new StringOps(Predef$.MODULE$.augmentString(
                        context.getString(R.string.use_player_hub))).toBoolean()) {
            PlayerHub.start(context, uri);
        } else {
            context.startActivity(buildFromUri(context, uri));
        }
    }

    public void startFile(Context context, File file) {
        Intent intent = createForFile(context, file);
        context.startActivity(intent);
    }

    public void startPath(Context context, String path) {
        Intent intent = createForPath(context, path);
        context.startActivity(intent);
    }

    // Throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The RuntimeException return type is never produced; it lets callers write throw
        // rethrow(x) so the compiler treats that branch as ending.
        throw (T) thrown;
    }

    /**
     * Lazy fallback for view settings: reads the index from the file's directory when a file
     * exists, and otherwise creates defaults.
     */
    public static final class MetadataSource extends scala.runtime.AbstractFunction0<ViewSettings> implements Serializable {
        private final File file;

        public MetadataSource(File file) {
            this.file = file;
        }

        public static final class ReadMetadata extends scala.runtime.AbstractFunction1<File, ViewSettings> implements Serializable {
            public ReadMetadata(MetadataSource owner) {
            }

            @Override
            public final ViewSettings apply(File f) {
                return FileExtensions.MODULE$.directoryOf(f).readIndex();
            }
        }

        private static final class DefaultSettingsThunk extends scala.runtime.AbstractFunction0<ViewSettings> implements Serializable {
            public DefaultSettingsThunk(MetadataSource owner) {
            }

            @Override
            public final ViewSettings apply() {
                return ViewSettingsFactory.MODULE$.createDefault();
            }
        }

        @Override
        public final ViewSettings apply() {
            // Option.apply turns a null file into None, so URI-only builds get default settings
            // instead of a directory read.
            return scala.Option$.MODULE$.apply(this.file)
                    .map(new ReadMetadata(this))
                    .getOrElse(new DefaultSettingsThunk(this));

        }
    }

    /**
     * Wraps a header string as a VIEW intent to run after playback and stores it under
     * POST_PLAY_INTENT.
     */
    public static final class PostPlayBuilder extends scala.runtime.AbstractFunction1<String, PlayerIntent.IntentExtras> implements Serializable {
        private final PlayerIntent.IntentExtras builder;

        public PostPlayBuilder(PlayerIntent.IntentExtras builder) {
            this.builder = builder;
        }

        @Override
        public final PlayerIntent.IntentExtras apply(String path) {
            // Uri.parse does not validate its input, so any header string becomes the intent's
            // data as it is.
            return this.builder.putParcelableExtra(
                    PlayerIntent.PostPlayKey.POST_PLAY_INTENT,
                    new Intent("android.intent.action.VIEW", Uri.parse(path))
            );
        }
    }
}
