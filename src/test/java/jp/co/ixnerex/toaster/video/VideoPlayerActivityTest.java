/*
 * Exercises VideoPlayerActivity under Robolectric, always launched with the intent the app's own
 * PlayerIntentFactory builds, so the extras are the ones real callers set. The shadowed VideoView
 * never plays anything. For that reason, start waits for the activity to hand a URI to the view or
 * to show a dialog, and prepare fires the prepared callback by hand with a fixed duration. The
 * tests cover file and HTTP playback, resume position and the post-play intent, an expired rights
 * record that leads to the rights page and then the rights dialog, the options menu, the
 * seek-preview controller, and side buttons chosen in the main settings.
 */
package jp.co.ixnerex.toaster.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.sun.net.httpserver.HttpServer;

import org.joda.time.Instant;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.browser.SettingsPage;
import app.launch2.PlayerIntentFactory;
import app.player.PlayerIntent;
import app.resources.ResIds;
import app.resources.ResourceIds;
import app.stream.RightsStore;
import app.video.view.Scalable;
import app.video.view.VideoGestureView;
import drm.rights.AcquireStatus;
import jp.co.ixnerex.cenclib.ExtendPlayerActivityTest;
import jp.co.ixnerex.drm.android.crypto.AESCrypt;
import jp.co.ixnerex.toaster.R;
import jp.co.ixnerex.toaster.misc.AboutPrefActivity;
import jp.co.ixnerex.toaster.video.widget.ControllerBinder;
import jp.co.ixnerex.toaster.video.widget.HappyMediaController;
import resources.Ids;

/** The VideoView player: files, streams, resume, post-play intent, rights errors, menus and controllers. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {
    private Application app;
    private HttpServer server;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Gives every test the same ANDROID_ID, so anything the app derives from the device id
        // comes out the same from run to run.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5a1d2c3b4e5f6071");
    }

    @After
    public void tearDown() {
        // Only the streaming test starts a server, so the field stays null for the others.
        if (server != null) {
            server.stop(0);
        }
    }

    private File writeFile(String name, byte[] data) throws Exception {
        File file = new File(app.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        return file;
    }

    private static VideoView videoView(VideoPlayerActivity activity) {
        // getView returns the VideoView that the tests drive through its shadow.
        return (VideoView) activity.getVideoPlayer().getView();
    }

    /** Starts the player and waits until its rights session hands a URI to the video view or a dialog shows. */
    private ActivityController<VideoPlayerActivity> start(Intent intent) throws Exception {
        // The latest dialog before setup is kept so that only a dialog shown by this start ends
        // the wait.
        Dialog before = ShadowDialog.getLatestDialog();
        ActivityController<VideoPlayerActivity> controller = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
        ShadowVideoView video = shadowOf(videoView(controller.get()));
        // At most 500 rounds of 10 ms, about five seconds. Each round idles the main looper so
        // that results posted from background work get delivered. The controller is returned
        // either way, and callers assert what happened.
        for (int i = 0; i < 500 && video.getVideoURIString() == null && ShadowDialog.getLatestDialog() == before; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return controller;
    }

    /** The app's own route to the player: the intent that the stream command and the Library start. */
    private Intent playerIntent(Uri uri) {
        // A throwaway caller activity receives the start request, and its shadow yields the intent
        // as built, extras included.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PlayerIntentFactory.MODULE$.play(caller, uri);
        return shadowOf(caller).getNextStartedActivity();
    }

    /** The media framework's part: the view reports the source prepared. */
    private static ShadowVideoView prepare(VideoPlayerActivity activity) {
        ShadowVideoView video = shadowOf(videoView(activity));
        // A duration of 60,000 ms gives seeks and the controller's progress bar a range. The
        // prepared callback then runs the activity's own start and seek handling.
        video.setDuration(60000);
        video.getOnPreparedListener().onPrepared(new MediaPlayer());
        return video;
    }

    @Test
    public void fileStartsAtSeekPositionResumesWhereItStoppedAndRunsPostPlayIntent() throws Exception {
        Uri uri = Uri.fromFile(writeFile("movie.mp4", new byte[4096]));
        Intent postPlay = new Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1/next"));
        Intent intent = playerIntent(uri);
        // A seek position of 1500 ms is put on the intent, so the first play must start there.
        new PlayerIntent.IntentExtras(intent).putIntExtra(PlayerIntent.IntKey.SEEK_POSITION, 1500);

        ActivityController<VideoPlayerActivity> first = start(intent);
        assertEquals(uri.toString(), shadowOf(videoView(first.get())).getVideoURIString());
        ShadowVideoView video = prepare(first.get());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertEquals(1500, videoView(first.get()).getCurrentPosition());
        videoView(first.get()).seekTo(20000);
        // Pausing after seeking to 20,000 ms leaves that position for the next launch of the same
        // URI to pick up.
        first.pause();

        intent = playerIntent(uri);
        new PlayerIntent.IntentExtras(intent)
                .putParcelableExtra(PlayerIntent.PostPlayKey.POST_PLAY_INTENT, postPlay)
                .putBooleanExtra(PlayerIntent.BoolKey.FINISH_ON_COMPLETE, true);
        // This launch carries no seek position, so the 20,000 ms it resumes at can only come from
        // where the first run stopped.
        VideoPlayerActivity second = start(intent).get();
        video = prepare(second);
        assertEquals(20000, videoView(second).getCurrentPosition());
        // Completion with FINISH_ON_COMPLETE set must start the post-play intent and finish the
        // activity.
        video.getOnCompletionListener().onCompletion(new MediaPlayer());
        assertEquals(postPlay.getData(), shadowOf(second).getNextStartedActivity().getData());
        assertTrue(second.isFinishing());
    }

    @Test
    public void streamFromServerPlays() throws Exception {
        // Port 0 lets the system pick a free port, and the URI below is built from the port
        // actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/movie.mp4", exchange -> {
            byte[] body = new byte[4096];
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        Uri uri = Uri.parse("http://127.0.0.1:" + server.getAddress().getPort() + "/movie.mp4");

        VideoPlayerActivity activity = start(playerIntent(uri)).get();
        assertEquals(uri.toString(), shadowOf(videoView(activity)).getVideoURIString());
        assertEquals(ShadowVideoView.START, prepare(activity).getCurrentVideoState());
    }

    @Test
    public void expiredRightsGoToTheRightsPageWhoseRefusalShowsTheRightsDialog() throws Exception {
        byte[] key = "0123456789abcdef".getBytes(StandardCharsets.US_ASCII);
        byte[] iv = "fedcba9876543210".getBytes(StandardCharsets.US_ASCII);
        String source = "cid:movie-1";
        byte[] headers = "Rights-Issuer: http://127.0.0.1:9/issuer\r\n".getBytes(StandardCharsets.US_ASCII);
        // Builds a protected file from a fixed prefix, the content type, the content id, the
        // header block, the IV, and 112 zero bytes encrypted under the key.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {1, 9, (byte) source.length()});
        out.write("video/mp4".getBytes(StandardCharsets.US_ASCII));
        out.write(source.getBytes(StandardCharsets.US_ASCII));
        out.write(headers.length);
        out.write(100);
        out.write(headers);
        out.write(iv);
        // AES/CBC/NoPadding needs whole 16-byte blocks. 112 bytes are exactly seven blocks, so
        // doFinal returns 112 bytes of ciphertext.
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        out.write(cipher.doFinal(new byte[112]));
        // The stored rights keep three uses but have an end time an hour in the past, which sends
        // the player to the rights page instead of starting playback.
        RightsStore.Rights rights = new RightsStore.Rights();
        rights.data = AESCrypt.encryptKey(key);
        rights.count = 3;
        rights.end = new Instant().minus(3600000L);
        rights.expiry = new Instant();
        new RightsStore(app).write(source, rights);
        Intent intent = playerIntent(Uri.fromFile(writeFile("movie.dcf", out.toByteArray())));

        ActivityController<VideoPlayerActivity> player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
        // The rights check runs asynchronously, so the test waits until a start-for-result request
        // is recorded.
        ExtendPlayerActivityTest.idleUntil(() -> shadowOf(player.get()).peekNextStartedActivityForResult() != null);
        Intent rightsPage = shadowOf(player.get()).getNextStartedActivityForResult().intent;
        assertEquals(DrmRightsActivity.class.getName(), rightsPage.getComponent().getClassName());
        DrmRightsActivity page = Robolectric.buildActivity(DrmRightsActivity.class, rightsPage).setup().get();
        // The page finishes by itself, and its result code must be REJECTED.
        ExtendPlayerActivityTest.idleUntil(page::isFinishing);
        assertEquals(AcquireStatus.REJECTED.toInt(), shadowOf(page).getResultCode());

        // Pausing before delivering the result follows the platform lifecycle, where
        // onActivityResult arrives before onResume. The dialog is expected once the player
        // resumes.
        player.pause();
        shadowOf(player.get()).receiveResult(rightsPage, shadowOf(page).getResultCode(), null);
        Dialog before = ShadowDialog.getLatestDialog();
        player.resume();
        ExtendPlayerActivityTest.idleUntil(() -> ShadowDialog.getLatestDialog() != before);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The shown dialog must be the one managed under this dialog id, and no URI may have
        // reached the video view.
        assertEquals(dialog, shadowOf(player.get()).getDialogById(4321002));
        assertNull(shadowOf(videoView(player.get())).getVideoURIString());
    }

    @Test
    public void optionsMenuLocksOrientationSwitchesScalingAndOpensSettingsAndInfo() throws Exception {
        VideoPlayerActivity activity = start(playerIntent(Uri.fromFile(writeFile("movie.mp4", new byte[4096])))).get();

        // Locking picks portrait here, shows the verbose toast, and raises the lock counter in the
        // VideoPlayer preferences from 0 to 1.
        assertTrue(shadowOf(activity).clickMenuItem(ResourceIds.lock_orientation));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(app.getString(R.string.orientation_locked_verbose), ShadowToast.getTextOfLatestToast());
        assertEquals(1, app.getSharedPreferences("VideoPlayer", Context.MODE_PRIVATE).getInt("Orientation.lock.count", 0));
        assertTrue(shadowOf(activity).clickMenuItem(ResourceIds.unlock_orientation));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, activity.getRequestedOrientation());
        assertEquals(app.getString(R.string.orientation_unlocked_verbose), ShadowToast.getTextOfLatestToast());

        assertTrue(shadowOf(activity).clickMenuItem(ResourceIds.scaleFillMenuId));
        // The scale type is read back from the player, which this activity builds as a
        // VideoGestureView.
        assertEquals(Scalable.FillScaleType.INSTANCE, ((VideoGestureView) activity.getVideoPlayer()).getScaleType());

        assertTrue(shadowOf(activity).clickMenuItem(ResourceIds.settings));
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(shadowOf(activity).clickMenuItem(ResourceIds.info));
        assertEquals(AboutPrefActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void controllerPanelShowsSeekPreviewAndHidesSystemUi() throws Exception {
        Uri uri = Uri.fromFile(writeFile("movie.mp4", new byte[4096]));
        // A 16 by 9 frame is registered at 30,000,000 microseconds, which is 30 s, since
        // MediaMetadataRetriever takes frame times in microseconds.
        Bitmap frame = Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888);
        ShadowMediaMetadataRetriever.addFrame(uri.toString(), 30000000L, frame);
        VideoPlayerActivity activity = start(playerIntent(uri)).get();
        prepare(activity);
        VideoView view = videoView(activity);
        MediaController controller = activity.getVideoController();
        assertTrue(controller instanceof HappyMediaController);

        // The video view's part once its player exists.
        controller.setMediaPlayer(view);
        View anchor = (View) view.getParent();
        controller.setAnchorView(anchor);
        // Anchoring the controller must also hide the navigation bar.
        assertTrue((anchor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);

        // ControllerBinder reaches the controller's progress bar, so the test can drive its
        // listener the way a user drag would.
        SeekBar bar = (SeekBar) ControllerBinder.MODULE$.bind(controller).mProgress().read();
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        Thread.sleep(300);
        listener.onStartTrackingTouch(bar);
        // A progress of 500 on MediaController's 1000-step bar over the 60,000 ms duration maps to
        // 30,000 ms, the time the frame was registered at.
        listener.onProgressChanged(bar, 500, true);
        View panel = controller.getRootView().findViewById(ResourceIds.thumbnail_panel);
        assertEquals(View.VISIBLE, panel.getVisibility());
        ImageView image = panel.findViewById(ResourceIds.thumbnail_image);
        // Waits up to about five seconds for the preview to load, recognizing the registered frame
        // by its width of 16.
        for (int i = 0; i < 500 && !(image.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 16); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(9, ((BitmapDrawable) image.getDrawable()).getBitmap().getHeight());

        // Releasing the drag hides the panel, seeks to 30,000 ms and keeps playing.
        listener.onStopTrackingTouch(bar);
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(30000, view.getCurrentPosition());
        assertTrue(view.isPlaying());
    }

    /** Settings offers the player's two entries; the side picked there takes the side buttons beside the controls. */
    @Test
    public void sideButtonsChosenInSettingsStandOnThatSideOfTheController() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens the main settings the way the app does and reaches its screen through the main
        // settings test's helper.
        SettingsPage.INSTANCE.launch(caller);
        PreferenceScreen settings = jp.co.ixnerex.toaster.misc.SettingsActivityTest.openFrom(caller,
                jp.co.ixnerex.toaster.misc.SettingsActivity.class).getPreferenceScreen();
        assertNotNull(settings.findPreference(app.getString(ResIds.pref_widget_key)));
        ((ListPreference) settings.findPreference(app.getString(ResIds.thirdListKey))).setValue(app.getString(ResIds.value_channel_left));

        VideoPlayerActivity activity = start(playerIntent(Uri.fromFile(writeFile("movie.mp4", new byte[4096])))).get();
        MediaController controller = activity.getVideoController();
        controller.setMediaPlayer(videoView(activity));
        controller.setAnchorView((View) videoView(activity).getParent());
        // The side views sit inside a container whose id names the side, so the parent's id tells
        // which side was used.
        View side = controller.getRootView().findViewById(Ids.sideViews);
        assertEquals(View.VISIBLE, side.getVisibility());
        assertEquals(Ids.sideLeft, ((View) side.getParent()).getId());
    }
}
