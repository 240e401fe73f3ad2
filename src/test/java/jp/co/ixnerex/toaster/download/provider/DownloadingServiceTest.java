/*
 * Runs real downloads against a local HTTP server that serves a fixed 600 KiB body, and checks the
 * file, the provider row and the broadcasts that result. Each test inserts a row through the
 * content provider; insert then starts the service by hand, because Robolectric only records the
 * start request. The test thread and the server's executor threads share three things: holdFirst,
 * the release latch and the recorded Range header. await polls the row and idles the main looper
 * on each pass so that observer callbacks can run. tearDown waits for the service's worker thread
 * to end before the next test registers a new provider.
 */
package jp.co.ixnerex.toaster.download.provider;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import download.DownloadContract;
import jp.co.ixnerex.toolbox.os.MountPoints;

/** Downloads from a server on 127.0.0.1, run by DownloadingService and DownloadThread. */
@RunWith(RobolectricTestRunner.class)
public class DownloadingServiceTest {
	/**
	 * 600 × 1024 = 614400 bytes. FIRST_PART is 307200, exactly half, and is the point where a full
	 * response may stall and where a resumed request starts.
	 */
	private static final int SIZE = 600 * 1024;
	private static final int FIRST_PART = 300 * 1024;
	/** For await: any positive value. */
	private static final long SOME = Long.MIN_VALUE;

	/**
	 * setUp fills this with Random(1), so the same bytes come back in every run and can be
	 * compared with the downloaded file.
	 */
	private final byte[] body = new byte[SIZE];
	/**
	 * Counted down by the cancel test once the delete has been taken, and again in tearDown, so
	 * that a stalled server thread does not sit out its whole 20-second wait.
	 */
	private final CountDownLatch release = new CountDownLatch(1);
	/**
	 * Volatile because server executor threads read it while the test thread sets it.
	 */
	private volatile boolean holdFirst;
	/**
	 * Written on a server thread when a request carries a Range header, and read on the test
	 * thread after the download succeeds.
	 */
	private volatile String range;
	private HttpServer server;
	private Application app;
	private File target;

	@Before
	public void setUp() throws IOException {
		// A fixed seed makes the body deterministic from one run to the next.
		new Random(1).nextBytes(body);
		app = RuntimeEnvironment.getApplication();
		// Registers the provider that the test's inserts, updates and queries go through.
		Robolectric.setupContentProvider(DownloadingProvider.class);
		useNetwork(ConnectivityManager.TYPE_WIFI);
		// The download's destination in app storage. The resume test writes its first part here
		// before inserting the row.
		target = new File(app.getFilesDir(), "video.bin");
		// Registers 1000000 total, free and available blocks for the mount point that holds the
		// target, so a free-space check on that path finds room.
		ShadowStatFs.registerStats(MountPoints.MountTable.read().findEntryFor(target.getPath()).getMountPoint(),
				1000000, 1000000, 1000000);
		// Port 0 lets the system pick a free port, and insert reads that port back into the row's
		// uri.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.setExecutor(Executors.newCachedThreadPool());
		// Every request for /video.bin goes to serve, on a thread from the cached pool.
		server.createContext("/video.bin", this::serve);
		server.start();
	}

	@After
	public void tearDown() throws InterruptedException {
		// Releases a held response before stopping the server, so the serving thread is not left
		// blocked on the latch.
		release.countDown();
		server.stop(0);
		// The service's worker reads through the provider that the next test registers, so it ends here.
		for (int i = 0; i < 200 && Thread.getAllStackTraces().keySet().stream()
				.anyMatch(thread -> "Downloading Service".equals(thread.getName())); i++) {
			// At most 200 passes of 50 ms, which gives the worker thread about 10 seconds to end.
			Thread.sleep(50);
		}
	}

	/**
	 * Without a Range header it sends the whole body as a 200, split into two writes with an
	 * optional stall between them. With a Range header it sends the tail from the requested start
	 * as a 206. An IOException or interruption ends the response quietly.
	 */
	private void serve(HttpExchange exchange) throws IOException {
		try (OutputStream out = exchange.getResponseBody()) {
			// The ETag "v1" is the same value that the resume test stores in its row.
			exchange.getResponseHeaders().add("ETag", "\"v1\"");
			String requested = exchange.getRequestHeaders().getFirst("Range");
			if (requested == null) {
				// The declared length is the full SIZE, even though the body goes out in two
				// writes.
				exchange.sendResponseHeaders(200, SIZE);
				out.write(body, 0, FIRST_PART);
				out.flush();
				// The flush just above pushes the first part to the client before this wait, so
				// bytes_so_far can rise while the rest is held back.
				if (holdFirst) {
					release.await(20, TimeUnit.SECONDS);
				}
				out.write(body, FIRST_PART, SIZE - FIRST_PART);
			} else {
				range = requested;
				// Strips every non-digit and parses what is left. For example, "bytes=307200-"
				// becomes 307200.
				int start = Integer.parseInt(requested.replaceAll("\\D", ""));
				// For start 307200 this gives "bytes 307200-614399/614400", and the 206 below
				// declares 614400 − 307200 = 307200 bytes.
				exchange.getResponseHeaders().add("Content-Range", "bytes " + start + "-" + (SIZE - 1) + "/" + SIZE);
				exchange.sendResponseHeaders(206, SIZE - start);
				out.write(body, start, SIZE - start);
			}
		} catch (IOException | InterruptedException e) {
			// The client stopped reading.
		}
	}

	/**
	 * Makes the shadow ConnectivityManager report a connected active network of the given type.
	 * Wi-Fi is set in setUp, and one test switches to mobile.
	 */
	private void useNetwork(int type) {
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}

	private Uri insert() {
		return insert(new ContentValues());
	}

	private Uri insert(ContentValues values) {
		// The source is the local server on its chosen port, and the destination is the target
		// file given as a file URI.
		values.put("uri", "http://127.0.0.1:" + server.getAddress().getPort() + "/video.bin");
		values.put("local_uri", Uri.fromFile(target).toString());
		values.put("notify_package", app.getPackageName());
		Uri row = app.getContentResolver().insert(DownloadsContract.LoadsTable.CONTENT_URI, values);
		// The provider started the service; here the test runs it.
		assertEquals(DownloadingService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		// Runs onCreate and onStartCommand with flags 0 and start id 1, which stands in for the
		// start that the provider requested.
		Robolectric.buildService(DownloadingService.class).create().startCommand(0, 1);
		return row;
	}

	/**
	 * Updates a single integer column of the row, for example control or deleted, through the
	 * content resolver.
	 */
	private void update(Uri row, String column, int value) {
		ContentValues values = new ContentValues();
		values.put(column, value);
		app.getContentResolver().update(row, values, null, null);
	}

	/** Runs the main looper (observer callbacks) until the row's column has the value (-1: the row is gone). */
	private long await(Uri row, String column, long value) throws InterruptedException {
		long last = -2;
		// Up to 400 passes of 50 ms, about 20 seconds, before the test fails.
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try (Cursor c = app.getContentResolver().query(row, null, null, null, null)) {
				last = c.moveToFirst() ? c.getLong(c.getColumnIndexOrThrow(column)) : -1;
			}
			// SOME is a sentinel value: any positive value matches it. Any other value must be
			// matched exactly, including -1 for a row that has been removed.
			if (value == SOME ? last > 0 : last == value) {
				return last;
			}
			Thread.sleep(50);
		}
		// fail throws an error. The return below it only satisfies the compiler.
		fail(column + " is " + last + ", not " + value);
		return last;
	}

	@Test
	public void downloadWritesTheFileSetsSizesAndBroadcastsCompletion() throws Exception {
		// Uses the default row, which has no control or size columns set, so the download starts
		// at once over Wi-Fi.
		Uri row = insert();
		await(row, "status", DownloadContract.Status.SUCCESSFUL.toInt());

		// The whole file must match the seeded body byte for byte, which shows that both writes
		// from serve arrived in order.
		assertArrayEquals(body, Files.readAllBytes(target.toPath()));
		await(row, "total_size", SIZE);
		await(row, "bytes_so_far", SIZE);
		boolean completed = false;
		// Looks for a DOWNLOAD_COMPLETE broadcast whose extra_download_id equals the row id, which
		// is the last path segment of the inserted URI.
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			completed |= DownloadContract.Action.DOWNLOAD_COMPLETE.toString().equals(intent.getAction())
					&& intent.getLongExtra("extra_download_id", -1) == Long.parseLong(row.getLastPathSegment());
		}
		assertTrue(completed);
	}

	@Test
	public void pausedDownloadResumesFromWhereItStopped() throws Exception {
		// A download paused after its first part: the part is on storage and the row has its ETag.
		Files.write(target.toPath(), Arrays.copyOf(body, FIRST_PART));
		// A paused row whose saved path, ETag and byte counts match the 307200 bytes already on
		// disk.
		ContentValues values = new ContentValues();
		values.put("control", DownloadsContract.LoadsTable.RunState.PAUSED_VALUE);
		values.put("saved_path", target.getPath());
		values.put("etag", "\"v1\"");
		values.put("total_size", SIZE);
		values.put("bytes_so_far", FIRST_PART);
		Uri row = insert(values);
		// The file is still exactly the first part, which shows that inserting a paused row did
		// not write to it.
		assertEquals(FIRST_PART, target.length());

		// Setting control to RUN lets the service pick up the row and continue it.
		update(row, "control", DownloadsContract.LoadsTable.RunState.RUN_VALUE);
		await(row, "status", DownloadContract.Status.SUCCESSFUL.toInt());
		// The resumed request asked for the bytes from 307200 onward, so serve answered with a 206
		// and appended only the second half.
		assertEquals("bytes=" + FIRST_PART + "-", range);
		assertArrayEquals(body, Files.readAllBytes(target.toPath()));
	}

	@Test
	public void cancelDeletesTheRowAndStopsTheDownload() throws Exception {
		// The server now stalls after the first 307200 bytes until release is counted down.
		holdFirst = true;
		Uri row = insert();
		// Waits until some of the first part has been recorded, so the cancel arrives in the
		// middle of the transfer.
		await(row, "bytes_so_far", SOME);
		// Marks the row as deleted rather than removing it, which leaves the service to stop the
		// download and remove the row.
		update(row, "deleted", 1);
		for (int i = 0; i < 60; i++) { // the service's worker thread takes the change before the rest is sent
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		// Lets the server send the rest only after the worker has had about 3 seconds to take the
		// change.
		release.countDown();
		// The row is gone once a query returns no rows, which await reports as -1.
		await(row, "_id", -1);
		assertFalse(target.exists());
	}

	@Test
	public void onAMobileNetworkADownloadWaitsForWifi() throws Exception {
		// A mobile network replaces the Wi-Fi set in setUp, before the row is inserted.
		useNetwork(ConnectivityManager.TYPE_MOBILE);
		Uri row = insert();
		// The row is paused with the reason WAITING_FOR_NETWORK, and no file is created.
		await(row, "status", DownloadContract.Status.PAUSED.toInt());
		await(row, "reason", DownloadContract.PauseReason.WAITING_FOR_NETWORK.toInt());
		assertFalse(target.exists());
	}
}
