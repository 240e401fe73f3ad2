/*
 * Robolectric tests that follow a play request into ExtendPlayerActivity and check two behaviours.
 * The first writes a protected file that embeds a source URI, launches it from a plain caller, and
 * follows the player into the rights-check activity. It then hands the refused result back to the
 * player. The second plays a plain file and checks that giving the fragment a new URI releases the
 * old player manager. Both tests wait on background work through idleUntil, which drains the main
 * looper between polls.
 */
package jp.co.ixnerex.cenclib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

import app.launch.MediaInfo;
import app.launch.PlaybackLauncher;
import app.launch.PlaybackSource;
import app.launch.PlayerManager;
import app.player2.PlayerFragment;
import drm.rights.AcquireStatus;
import drm.rights.ContentRightsIntent;
import jp.co.ixnerex.cencplayerlib.player.PlayerViewIds;

/** The ExoPlayer activity sends protected items through the rights check before playing them. */
@RunWith(RobolectricTestRunner.class)
public class ExtendPlayerActivityTest {
    /**
     * The content URI stored inside the protected file; the rights intent later carries exactly
     * this string, though it appears only in the file's bytes.
     */
    private static final String SOURCE = "cid:movie-1";

    /** A protected file whose rights were never acquired: version, kind, source, headers, length, IV, content. */
    public static File writeProtectedFile(Application app) throws Exception {
        // These headers are 42 ASCII bytes, and their length is later written as one byte, so the
        // block must stay under 256 bytes.
        byte[] headers = "Rights-Issuer: http://127.0.0.1:9/issuer\r\n".getBytes(StandardCharsets.US_ASCII);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Leading single-byte fields: 1, then 9 (equal to the 9 bytes of "video/mp4"), then the
        // source length, 11 for "cid:movie-1"; write(byte[]) writes them as they are.
        out.write(new byte[] {1, 9, (byte) SOURCE.length()});
        out.write("video/mp4".getBytes(StandardCharsets.US_ASCII));
        out.write(SOURCE.getBytes(StandardCharsets.US_ASCII));
        // ByteArrayOutputStream.write(int) keeps only the low byte, here 42; the 16 that follows
        // is written the same way, before the header bytes.
        out.write(headers.length);
        out.write(16);
        out.write(headers);
        // 32 zero bytes after the headers end the file.
        out.write(new byte[32]);
        // The .wsdcf suffix is what the first test relies on to route playback to the rights
        // check.
        File file = new File(app.getFilesDir(), "movie.wsdcf");
        try (FileOutputStream f = new FileOutputStream(file)) {
            f.write(out.toByteArray());
        }
        return file;
    }

    /**
     * Polls up to 500 times with 10 ms sleeps (about 5 s), idling the main looper after each sleep
     * so posted callbacks run; a condition already true returns at once, and the final assert
     * fails the test on timeout.
     */
    public static void idleUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Job 1: a .wsdcf item opens the rights check (request 32101); a refused check ends there. */
    @Test
    public void wsdcfItemGoesToTheRightsCheck() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MediaInfo movie = new MediaInfo();
        // contentUrl is the local path of the file, not SOURCE.
        movie.contentUrl = writeProtectedFile(app).getPath();
        Activity caller = Robolectric.setupActivity(Activity.class);
        PlaybackLauncher.launch(caller, new PlaybackSource(), movie, 0L);
        // Consumes the start the launcher made for a result; had launch started nothing, this line
        // would throw on the null.
        Intent launched = shadowOf(caller).getNextStartedActivityForResult().intent;
        assertEquals(ExtendPlayerActivity.class.getName(), launched.getComponent().getClassName());

        // Built from the exact launched intent so the player sees the extras the launcher packed.
        ExtendPlayerActivity player = Robolectric.buildActivity(ExtendPlayerActivity.class, launched).setup().get();
        ShadowActivity shadow = shadowOf(player);
        // The check is started after setup returns; peek waits without consuming it, so the next
        // line still receives it.
        idleUntil(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult check = shadow.getNextStartedActivityForResult();
        assertEquals(DrmRightsCheckActivity.class.getName(), check.intent.getComponent().getClassName());
        assertEquals(32101, check.requestCode);
        assertEquals(SOURCE, ContentRightsIntent.fromIntent(check.intent).contentUri);

        // The rights server's stand-in refuses; the player stays open and asks no more.
        Activity rights = Robolectric.buildActivity(DrmRightsCheckActivity.class, check.intent).setup().get();
        // Waits until the check activity has finished, after which its result code and intent are
        // read below.
        idleUntil(rights::isFinishing);
        assertEquals(AcquireStatus.REJECTED.toInt(), shadowOf(rights).getResultCode());
        // Robolectric does not pass results between activities by itself, so the refusal is handed
        // to the player by hand under the intent it started.
        shadow.receiveResult(check.intent, shadowOf(rights).getResultCode(), shadowOf(rights).getResultIntent());
        // Runs whatever the player posts in reaction before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(player.isFinishing());
        // Null here means the player started nothing after the refusal, neither a retry nor a
        // second check.
        assertNull(shadow.getNextStartedActivityForResult());
    }

    /** A second item handed to the playing fragment replaces its player; the first player is released, not left playing. */
    @Test
    public void aNewItemReleasesThePlayerItReplaces() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // 4096 zero bytes with an .mp4 suffix and no rights header.
        File file = new File(app.getFilesDir(), "movie.mp4");
        try (FileOutputStream f = new FileOutputStream(file)) {
            f.write(new byte[4096]);
        }
        MediaInfo movie = new MediaInfo();
        movie.contentUrl = file.getPath();
        // Launched straight from an intent holding the MediaInfo under "movie" and position 0
        // under "position", bypassing PlaybackLauncher.
        Intent launched = new Intent(app, ExtendPlayerActivity.class).putExtra("movie", movie).putExtra("position", 0L);
        ExtendPlayerActivity player = Robolectric.buildActivity(ExtendPlayerActivity.class, launched).setup().get();
        PlayerFragment fragment = (PlayerFragment) player.getSupportFragmentManager().findFragmentById(PlayerViewIds.playerFragment);
        // The fragment keeps its PlayerManager in a private field named player; renaming it makes
        // this line throw NoSuchFieldException.
        Field field = PlayerFragment.class.getDeclaredField("player");
        field.setAccessible(true);
        // The manager appears only after setup, so the test polls for it.
        idleUntil(() -> readField(field, fragment) != null);
        PlayerManager first = (PlayerManager) readField(field, fragment);

        // Even the same file URI counts as a new item; the wait below compares by identity, so it
        // sees the new manager regardless of content.
        fragment.setMovieUri(Uri.fromFile(file));
        idleUntil(() -> readField(field, fragment) != first);
        // Released means the old manager's getPlayer now returns null.
        assertNull(first.getPlayer());
    }

    /**
     * Wraps the checked IllegalAccessException in an AssertionError so the read can sit inside a
     * BooleanSupplier lambda.
     */
    private static Object readField(Field field, Object owner) {
        try {
            return field.get(owner);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }
}
