/*
 * Exercises the rights path for protected and plain files: a rights session is opened on a file,
 * and its listener reports a session intent, an error or a playable URI. A helper writes a
 * protected file whose content is AES-CBC encrypted with a fixed key, and a store can hold rights
 * for its source. Decrypting a byte range, rewriting a rights URL, reading a remote range, and
 * storing the HDMI state broadcast are each tested on their own.
 */
package app.stream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import org.joda.time.Instant;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import org.apache.http.impl.client.DefaultHttpClient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.hdmi.HdmiStateStore;
import app.obbezo.StringIds;
import app.obbezo.TimeLimitTextBuilder;
import drm.rights.ContentInfo;
import drm.rights.ContentRightsIntent;
import drm.rights.RightsSessions;
import drm.rights.SessionFactory;
import errors.AcquireRightsException;
import jp.co.ixnerex.drm.android.crypto.AESCrypt;
import metadata.HeaderInputStream;

/** Protected and plain content through the rights session, the stored rights and the HDMI state. */
@RunWith(RobolectricTestRunner.class)
public class RightsSessionImplTest {
    /**
     * The content source written into the protected file and used as the key in the rights store,
     * so stored rights and the file match.
     */
    private static final String SOURCE = "cid:movie-1";
    /**
     * Rights issuer URL written as a header; a session with no rights is expected to hand it back.
     */
    private static final String ISSUER = "http://127.0.0.1:9/issuer";

    private Application app;
    private final byte[] key = "0123456789abcdef".getBytes(StandardCharsets.US_ASCII);
    private final byte[] iv = "fedcba9876543210".getBytes(StandardCharsets.US_ASCII);
    /**
     * The content is 100 bytes, each set to i * 7 in setUp, so a decrypted range can be compared
     * byte by byte.
     */
    private final byte[] plain = new byte[100];
    /**
     * Set by whichever listener callback fires; JUnit makes a new test instance per test, so it
     * starts null each time.
     */
    private Object result;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // A fixed ANDROID_ID is set before each test, so that any value derived from the device ID
        // is the same in every run.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5a1d2c3b4e5f6071");
        for (int i = 0; i < plain.length; i++) {
            plain[i] = (byte) (i * 7);
        }
    }

    /** A protected file: version, kind, source, headers, content length, IV, then AES-CBC content. */
    private File writeProtectedFile() throws Exception {
        byte[] headers = ("Rights-Issuer: " + ISSUER + "\r\n").getBytes(StandardCharsets.US_ASCII);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The last byte is the source length, written before the type and source strings; the
        // other two stay as given.
        out.write(new byte[] {1, 9, (byte) SOURCE.length()});
        out.write("video/mp4".getBytes(StandardCharsets.US_ASCII));
        out.write(SOURCE.getBytes(StandardCharsets.US_ASCII));
        // Each length is written with write(int), which keeps only the low 8 bits, so the header
        // and content lengths must stay below 256.
        out.write(headers.length);
        out.write(plain.length);
        out.write(headers);
        out.write(iv);
        // NoPadding needs whole 16-byte blocks, so the 100 bytes are padded to 112, which is 7
        // blocks, before encrypting.
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        out.write(cipher.doFinal(java.util.Arrays.copyOf(plain, 112)));
        File file = new File(app.getFilesDir(), "movie.dcf");
        try (FileOutputStream f = new FileOutputStream(file)) {
            f.write(out.toByteArray());
        }
        return file;
    }

    /**
     * Opens a session on the file and waits up to 500 x 10 ms, about 5 s, for a callback. The main
     * looper is idled on each pass, so that callbacks posted to the main thread can run. It
     * returns the intent, exception or URI that was reported, or null if none arrived.
     */
    private Object open(File file, RightsSessions.SessionOptions options) throws Exception {
        RightsSessions.Session session = RightsSessions.createSession(app, new RightsSessions.SessionListener() {
            @Override
            public void onSessionReady(ContentRightsIntent intent) {
                result = intent;
            }

            @Override
            public void onError2(Exception ex) {
                result = ex;
            }

            @Override
            public void onUriReady(Uri uri) {
                result = uri;
            }
        });
        session.open(Uri.fromFile(file), options);
        for (int i = 0; i < 500 && result == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result;
    }

    @Test
    public void expiredRightsAreRefusedAndShownAsUnavailable() throws Exception {
        RightsStore.Rights rights = new RightsStore.Rights();
        rights.data = AESCrypt.encryptKey(key);
        rights.count = 3;
        // The rights window ended an hour ago (3600000 ms), so even with 3 uses left the rights no
        // longer apply.
        rights.end = new Instant().minus(3600000L);
        rights.expiry = new Instant();
        new RightsStore(app).write(SOURCE, rights);
        File file = writeProtectedFile();

        // With all three options false, the session must fail with AcquireRightsException rather
        // than asking for new rights.
        assertTrue(open(file, new RightsSessions.SessionOptions(false, false, false)) instanceof AcquireRightsException);
        ContentInfo info = new ContentInfo(HeaderInputStream.openFile(file));
        // The same file's header is read again and its time-limit text is built, which for expired
        // rights must be the unavailable message alone.
        String text = new TimeLimitTextBuilder(app).joinWithSeparator("\n", SessionFactory.create(app).handleContent(info, false));
        assertEquals(app.getString(StringIds.RIGHTS_UNAVAILABLE), text);
    }

    @Test
    public void missingRightsAskForRightsFromTheIssuer() throws Exception {
        // With no stored rights, the default options ask for rights, returning the content source
        // and issuer taken from the file.
        ContentRightsIntent intent = (ContentRightsIntent) open(writeProtectedFile(), RightsSessions.SessionOptions.DEFAULTS);
        assertEquals(SOURCE, intent.contentUri);
        assertEquals(ISSUER, intent.rightsIssuer);
    }

    @Test
    public void plainFileIsPlayedAsItIs() throws Exception {
        File file = new File(app.getFilesDir(), "plain.mp4");
        try (FileOutputStream f = new FileOutputStream(file)) {
            f.write(plain);
        }
        // A file without the protected layout is handed back as its own file URI, with no rights
        // step.
        assertEquals(Uri.fromFile(file), open(file, RightsSessions.SessionOptions.DEFAULTS));
    }

    @Test
    public void protectedRangeIsDecryptedWithTheStoredKey() throws Exception {
        FileDataSource source = new FileDataSource(writeProtectedFile());
        source.open();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The range 20 to 59 is inclusive, so it is 40 bytes, compared with copyOfRange(plain, 20,
        // 60), whose end is exclusive.
        source.createEntity(AESCrypt.encryptKey(key), 20, 59L).writeTo(out);
        assertArrayEquals(java.util.Arrays.copyOfRange(plain, 20, 60), out.toByteArray());
    }

    @Test
    public void encodedCharactersSurviveTheHostRewrite() {
        // The scheme and host are replaced while the escaped %26 and %3D in the query stay
        // escaped, so the id value keeps its ampersand and equals sign.
        assertEquals("https://api.media-service.example/acquire?id=a%26b%3Dc",
                RightsHttp.encodeUrl("http://api.legacy-api.example/acquire?id=a%26b%3Dc"));
    }

    @Test
    public void wholeBodyForAMidRangeIsNotReadAsThatRange() throws Exception {
        // The server ignores Range and sends the whole file from offset 0 with 200.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/movie", ex -> {
            ex.sendResponseHeaders(200, plain.length);
            ex.getResponseBody().write(plain);
            ex.close();
        });
        server.start();
        try {
            URI uri = URI.create("http://127.0.0.1:" + server.getAddress().getPort() + "/movie");
            // The buffer holds 10 bytes, the size of the requested 20 to 30 range.
            ByteBuffer buffer = ByteBuffer.allocate(10);
            try {
                new RangeChannel(new DefaultHttpClient()).read(buffer, uri, 20, 30);
                // fail throws AssertionError, which is not an Exception, so the catch below does
                // not hide it; filling the buffer counts as a failure.
                fail("read bytes " + java.util.Arrays.toString(buffer.array()) + " as offset 20");
            } catch (Exception e) {
                // A 200 reply with the whole body must be refused as an IOException instead of
                // being read as offset 20.
                assertTrue(e instanceof IOException);
            }
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void hdmiBroadcastIsStored() {
        app.sendBroadcast(new Intent("android.intent.action.HDMI_PLUGGED").putExtra("state", true));
        // Idling the main looper delivers the broadcast before the store is read; a new store each
        // time shows the state is persisted, not held in one instance.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new HdmiStateStore(app).isPlugged());
        app.sendBroadcast(new Intent("android.intent.action.HDMI_PLUGGED").putExtra("state", false));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new HdmiStateStore(app).isPlugged());
    }
}
