package jp.co.ixnerex.toaster.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import app.dialog.ResultCodes;
import app.resources.ResIds;
import storage.ExternalStorage;

/** The storage picker stores the chosen storage for the app's downloads. */
@RunWith(RobolectricTestRunner.class)
public class StorageSelectActivityTest {

    /**
     * The storage cache is a shared singleton, so the path added here is removed again at the end
     * of the test.
     */
    @Test
    public void choiceStoresTheStoragePath() {
        Application app = RuntimeEnvironment.getApplication();
        // Storage permission is granted first, because the picker is built while the activity is
        // being set up.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The app's external files dir is mounted, and a refresh of the mount list reports a
        // second storage.
        ShadowEnvironment.setExternalStorageState(app.getExternalFilesDir(null), Environment.MEDIA_MOUNTED);
        File second = ShadowEnvironment.addExternalDir("sdcard1");
        // The dialog lists two entries: the app's own external files dir and the added "sdcard1"
        // dir. Index 1 picks the added one.
        ExternalStorage.StorageCache.INSTANCE.paths.add(second.getPath());

        StorageSelectActivity activity = Robolectric.buildActivity(StorageSelectActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(2, dialog.getListView().getCount());
        shadowOf(dialog).clickOnItem(1);
        assertEquals(second.getPath(), PreferenceManager.getDefaultSharedPreferences(app)
                .getString(app.getString(ResIds.selectedStorageKey), null));

        // The listed storage has no app root, so it is not the current index (-1), and closing
        // the dialog finishes with RESULT_SUCCESS.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Dismissing the dialog is posted to the main looper, so the looper is idled before the
        // finish and the result code are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(ResultCodes.RESULT_SUCCESS, shadowOf(activity).getResultCode());
        ExternalStorage.StorageCache.INSTANCE.paths.remove(second.getPath());
    }
}
