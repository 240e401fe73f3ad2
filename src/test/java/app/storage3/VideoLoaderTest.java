/*
 * Checks two things. First, a storage that is dropped on refresh also drops its video folder from
 * the loaded videos and triggers a broadcast. Second, an item's thumbnail is fetched once from its
 * icon URL and then read from a cache file. Both tests use shared singletons, either the storage
 * cache or the app's files directory, so each test sets up the state it needs and puts shared
 * lists back when it finishes.
 */
package app.storage3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import app.resources.ResIds;
import app.storage2.FolderContents;
import app.storage2.FolderContentsFactory;
import jp.co.ixnerex.toolbox.os.MountPoints;
import storage.ExternalStorage;

/** The storages and their video folders, and the thumbnails of their items. */
@RunWith(RobolectricTestRunner.class)
public class VideoLoaderTest {
    /**
     * The Robolectric application, used as the context for storage, resources, broadcasts and
     * permissions in both tests.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void refreshDropsAStorageNoLongerMountedAndAnnouncesIt() throws Exception {
        // The permission and a mounted external state are set up first so that the storage code is
        // allowed to list and read storage paths.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(app.getExternalFilesDir(null), Environment.MEDIA_MOUNTED);
        File card = new File(app.getFilesDir(), "card");
        // The card's video folder lives under the card at the app's directory name, in a video
        // subfolder; findByName is looked up by this full path.
        String cardVideos = card.getPath() + "/" + app.getString(ResIds.appDirName) + "/video";
        ExternalStorage.StorageCache cache = ExternalStorage.StorageCache.INSTANCE;
        // StorageCache.INSTANCE is a process-wide singleton, so its list is saved here and
        // restored in finally to keep other tests from seeing the fake card.
        ArrayList<String> saved = cache.paths;
        cache.paths = new ArrayList<>(Collections.singletonList(card.getPath()));
        try {
            // While the card is the only cached path, its video folder must be found, which shows
            // loadVideos builds folders from the cache.
            assertNotNull(VideoLoader.MODULE$.loadVideos(app).findByName(cardVideos));

            // The card is in no mount table, so the refresh drops it and says so.
            cache.lastUpdate = 0;
            ExternalStorage.refresh(app);
            // Polls at most 200 times with 10 ms sleeps, about 2 s, because the refresh sends its
            // broadcast later rather than inside the call.
            for (int i = 0; i < 200 && shadowOf(app).getBroadcastIntents().isEmpty(); i++) {
                Thread.sleep(10);
            }
            Intent sent = shadowOf(app).getBroadcastIntents().get(0);
            assertEquals(ExternalStorage.StorageCache.REFRESH_ACTION, sent.getAction());
            // The announcement is limited to the app's own package, so only receivers inside the
            // app get it.
            assertEquals(app.getPackageName(), sent.getPackage());
            // After the refresh the storage list must match the real mount table listing, which no
            // longer holds the card.
            assertEquals(MountPoints.listExternalMountPaths(), ExternalStorage.getStorageList());
            assertNull(VideoLoader.MODULE$.loadVideos(app).findByName(cardVideos));
        } finally {
            // Restores the original list even when an assertion fails.
            cache.paths = saved;
        }
    }

    @Test
    public void thumbnailComesFromTheIconUrlThenFromItsCacheFile() throws Exception {
        // An 80 x 60 image scales to fit 40 x 30 by a factor of 0.5 on both sides, giving exactly
        // 40 x 30.
        BufferedImage image = new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        // Counts every request the server receives, so the test can prove the second thumbnail did
        // not come from the network.
        AtomicInteger requests = new AtomicInteger();
        // Port 0 lets the system pick a free port, which is read back to build the icon URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/icon.png", exchange -> {
            requests.incrementAndGet();
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        String iconUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/icon.png";

        // A data file: version, kind, source, headers, content length, headers, checksum.
        byte[] headers = ("Content-Name: Clip\r\nIcon-URI: " + iconUrl + "\r\n").getBytes(StandardCharsets.US_ASCII);
        File file = new File(app.getFilesDir(), "clip.dcf");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The single-byte values stay as given; the first comes before the type and source
            // strings, matching the field order in the comment above.
            out.write(new byte[] {1, 9, 5});
            out.write("video/mp4cid:c".getBytes(StandardCharsets.US_ASCII));
            // The header length is written as one byte, so this layout only holds for headers
            // shorter than 256 bytes.
            out.write(new byte[] {(byte) headers.length, 1});
            out.write(headers);
            // The trailing zero bytes fill the checksum field the layout ends with.
            out.write(new byte[17]);
        }
        FolderContents contents = new FolderContentsFactory(app).createContents(file);
        // The label comes from the Content-Name header, which shows the factory parsed the
        // headers.
        assertEquals("Clip", contents.label().resolve(app.getResources()).get());

        // Scaled to fit 40 x 30 (density 1), first from the server, then from the cache file.
        ContentNailSalon.ScaledContext scaled = new ContentNailSalon.ScaledContext(app, 40, 30);
        Bitmap fetched = scaled.bitmapFor(contents);
        // Stopping the server before the second call means the second bitmap can only come from
        // the cache file; a second fetch would fail.
        server.stop(0);
        Bitmap cached = scaled.bitmapFor(contents);
        assertEquals(1, requests.get());
        assertEquals(40, fetched.getWidth());
        assertEquals(30, fetched.getHeight());
        // Only the cached width is checked; the request count of 1 already shows it was not
        // fetched again.
        assertEquals(40, cached.getWidth());
    }
}
