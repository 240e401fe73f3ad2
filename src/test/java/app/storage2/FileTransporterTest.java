/*
 * Checks that FileTransporter.moveFiles, given one file of an entry, moves every file sharing that
 * base name from the old folder into the target folder.
 */
package app.storage2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The move of old-style entries into their storage's folder. */
@RunWith(RobolectricTestRunner.class)
public class FileTransporterTest {
    @Test
    public void anEntryMovesWithItsDataAndIndexFiles() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File from = new File(app.getFilesDir(), "old");
        File to = new File(app.getFilesDir(), "video");
        // The three files share the base name clip; only the first is passed to moveFiles.
        String[] entry = {"clip.wsdcf", "clip.xml", "clip.json"};
        assertTrue(from.mkdirs() && to.mkdirs());
        for (String name : entry) {
            assertTrue(new File(from, name).createNewFile());
        }

        assertTrue(new FileTransporter(app).moveFiles(new File(from, entry[0]), to));

        // Each file must exist in the target folder and be gone from the source, so a copy alone
        // would fail.
        for (String name : entry) {
            assertTrue(name, new File(to, name).exists());
            assertFalse(name, new File(from, name).exists());
        }
    }
}
