/*
 * Runs FileCopyService in-process with its binder registered for bindService. Each test adds a
 * task to the service's manager and opens CopyProgressActivity on it, then waits for the screen
 * and checks the result code, the toast and the files. setUp writes a 600 KiB random file into the
 * app's external files dir and uses a second external dir as the destination, and tearDown
 * destroys the service and deletes the copied file. One test pauses the service's looper so a
 * cancel is confirmed before the job runs. Another registers a mount with no free space to bring
 * up the no-space error.
 */
package jp.co.ixnerex.toaster.content.copy.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import app.resources.ResIds;
import filecopy.CopyItem;
import filecopy.CopyServiceHelper;
import jp.co.ixnerex.toaster.content.copy.service.FileCopyService;

/** Copy and move through FileCopyService, watched and ended by the progress screen. */
@RunWith(RobolectricTestRunner.class)
public class CopyProgressActivityTest {
    private Application app;
    /**
     * The service is created but never started, and only its onBind result is used.
     */
    private ServiceController<FileCopyService> service;
    private CopyServiceHelper.CopyBinder binder;
    /**
     * This is the looper that appeared when the service was created; the cancel test holds the job
     * back with it.
     */
    private Looper serviceLooper;
    private File source;
    private File destDir;
    private byte[] data;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Two storages: the app's external files dir and a second external dir.
        source = new File(app.getExternalFilesDir(null), "clip.mp4");
        destDir = ShadowEnvironment.addExternalDir("sdcard1");
        data = new byte[600 * 1024];
        // The fixed seed 1 gives the same contents on every run, and the copy tests compare them
        // byte for byte.
        new Random(1).nextBytes(data);
        try (FileOutputStream out = new FileOutputStream(source)) {
            out.write(data);
        }
        // A fixed modification time lets the copy test check that it is carried over to the
        // destination.
        source.setLastModified(1500000000000L);
        // Every mount has room unless a test says otherwise.
        ShadowStatFs.registerStats("/", 1000000, 1000000, 1000000);

        // The loopers are recorded before create so the one the service adds can be picked out
        // afterwards.
        List<Looper> before = new ArrayList<>(ShadowLooper.getAllLoopers());
        service = Robolectric.buildService(FileCopyService.class).create();
        Intent intent = CopyServiceHelper.createIntent(app);
        // onBind is called directly and its binder is registered for this intent. When the
        // activity binds with an equal intent, it receives this same binder.
        IBinder b = service.get().onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                intent, new ComponentName(app, FileCopyService.class), b);
        binder = (CopyServiceHelper.CopyBinder) b;
        // The service's own handler thread is the looper it adds.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            // The last new looper found is the one kept.
            if (!before.contains(looper)) {
                serviceLooper = looper;
            }
        }
    }

    @After
    public void tearDown() {
        // Ends the service's handler thread and idle timer; the added external dir outlives the
        // test, and a file left in it would stop the next copy.
        service.destroy();
        new File(destDir, "clip.mp4").delete();
    }

    /**
     * The task is queued in the service's manager before the screen opens, and the request carries
     * the id the manager returned for it.
     */
    private CopyProgressActivity open(boolean move) {
        CopyItem item = CopyItem.create(source, destDir.getPath(), move);
        long id = binder.getManager().addTask(item);
        Intent intent = new CopyProgressActivity.CopyRequest(id, item).createIntent(app);
        return Robolectric.buildActivity(CopyProgressActivity.class, intent).setup().get();
    }

    private static void awaitFinish(CopyProgressActivity activity) throws InterruptedException {
        // Polls up to 250 times at 20 ms, about five seconds, draining the main looper each time.
        // A timeout does not fail here; the assertions that follow catch it.
        for (int i = 0; i < 250 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void copyAndMoveEndWithTheFileAtTheDestination() throws Exception {
        CopyProgressActivity copy = open(false);
        awaitFinish(copy);
        File dest = new File(destDir, "clip.mp4");
        assertEquals(CopyProgressActivity.ResultCode.CONFIRMED_END.toInt(), shadowOf(copy).getResultCode());
        assertArrayEquals(data, Files.readAllBytes(dest.toPath()));
        // The source's modification time must survive the copy.
        assertEquals(1500000000000L, dest.lastModified());
        assertTrue(source.exists());
        // The message is formatted with an empty argument and must equal the latest toast exactly.
        assertEquals(app.getString(ResIds.copySucceededMessage, ""), ShadowToast.getTextOfLatestToast());

        // The copy is deleted so the move starts with an empty destination.
        assertTrue(dest.delete());
        CopyProgressActivity move = open(true);
        // The move screen shows the move title, not the copy title.
        assertEquals(app.getString(ResIds.moveTitle),
                ((TextView) move.findViewById(resources.ViewIds.title)).getText().toString());
        awaitFinish(move);
        assertEquals(CopyProgressActivity.ResultCode.CONFIRMED_END.toInt(), shadowOf(move).getResultCode());
        assertArrayEquals(data, Files.readAllBytes(dest.toPath()));
        // After a move, the source is gone.
        assertFalse(source.exists());
    }

    @Test
    public void cancelStopsTheCopy() throws Exception {
        // The service does not start the job until the cancel is confirmed.
        ShadowLooper.pauseLooper(serviceLooper);
        CopyProgressActivity activity = open(false);
        // The main looper is drained before the click so work posted during setup has already run.
        shadowOf(Looper.getMainLooper()).idle();
        // button1 is the screen's cancel button, and it asks for confirmation in a dialog.
        activity.findViewById(android.R.id.button1).performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The service looper runs again only after the cancel is confirmed. No copied file may
        // then exist at the destination, and the source must remain.
        ShadowLooper.unPauseLooper(serviceLooper);
        awaitFinish(activity);
        assertEquals(CopyProgressActivity.ResultCode.CONFIRMED_CANCEL.toInt(), shadowOf(activity).getResultCode());
        assertEquals(app.getString(ResIds.copyCancelledMessage, ""), ShadowToast.getTextOfLatestToast());
        assertFalse(new File(destDir, "clip.mp4").exists());
        assertTrue(source.exists());
    }

    @Test
    public void copyToAFullStorageEndsWithItsMessage() throws Exception {
        // Zero free and available blocks on the root path replace the roomy stats from setUp, so
        // the copy finds no space.
        ShadowStatFs.registerStats("/", 1000000, 0, 0);
        CopyProgressActivity activity = open(false);
        // Waits for an AlertDialog that is showing rather than for the screen to finish, because
        // the screen stays open while the error is shown.
        for (int i = 0; i < 250 && !(ShadowAlertDialog.getLatestDialog() instanceof AlertDialog
                && ShadowAlertDialog.getLatestDialog().isShowing()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        AlertDialog error = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(shadowOf(error).getMessage().toString().startsWith(app.getString(ResIds.errorNoSpace)));
        // The negative button on the error ends the screen with the cancel result, and no partial
        // file is left behind.
        error.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CopyProgressActivity.ResultCode.CONFIRMED_CANCEL.toInt(), shadowOf(activity).getResultCode());
        assertFalse(new File(destDir, "clip.mp4").exists());
    }
}
