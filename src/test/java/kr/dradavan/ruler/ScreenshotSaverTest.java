/*
 * Checks how screenshots reach external storage. The capture menu item and the two ScreenshotSaver
 * entry points write a PNG, and optionally a text file, into a smart-tools folder and report the
 * file name in a toast. Saves run on worker threads, so each test waits through Screens.awaitSaved
 * and then checks that no save worker started since setUp is still running. setUp mounts the
 * emulated storage, starts the ruler and records the workers that already exist, because threads
 * from earlier tests may still be alive.
 */
package kr.dradavan.ruler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Environment;

import com.agi.uq.nja.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ScreenshotSaverTest {

    private SmartRuler activity;
    private File folder;
    private Set<Thread> earlierWorkers;

    @Before
    public void setUp() {
        Screens.freshProcess();
        Screens.putPref("devicewidth", "94");
        // Storage must be mounted before the first save; one test unmounts it again.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        activity = Screens.startRuler().get();
        folder = new File(Environment.getExternalStorageDirectory(), "smart-tools");
        earlierWorkers = Screens.saveWorkers();
    }

    private String string(int id) {
        return activity.getString(id);
    }

    @Test
    public void captureItemSavesTheWindowAndItsPath() throws Exception {
        // Menu item 7 captures the window.
        shadowOf(activity).clickMenuItem(7);

        File saved = Screens.awaitSaved("capturepath");
        assertEquals(folder, saved.getParentFile());
        // The name is the prefix, eight digits, an underscore and six digits. The menu capture
        // uses the protractor prefix even when the ruler is showing.
        assertTrue(saved.getName().matches("protractor_\\d{8}_\\d{6}\\.png"));
        assertTrue(saved.length() > 0);
        // The toast is the done text, a space, and the file name.
        assertEquals(string(R.string.capture_done) + " " + saved.getName(), ShadowToast.getTextOfLatestToast());
        assertTrue(Screens.saveWorkersEnd(earlierWorkers));
    }

    @Test
    public void captureItemWithoutStorageOnlyTells() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        shadowOf(activity).clickMenuItem(7);

        assertEquals(string(R.string.save_unmounted), ShadowToast.getTextOfLatestToast());
        // With storage unmounted, the save stops before it makes the folder.
        assertFalse(folder.exists());
    }

    @Test
    public void saveBitmapWritesAPng() throws Exception {
        ScreenshotSaver.saveBitmap(activity, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), "gauge");
        Screens.awaitSaved("capturepath");

        File[] files = folder.listFiles();
        // The folder starts empty, so one file means exactly one save.
        assertEquals(1, files.length);
        assertTrue(files[0].getName().matches("gauge_\\d{8}_\\d{6}\\.png"));
        assertTrue(files[0].length() > 0);
        assertEquals(string(R.string.capture_done) + " " + files[0].getName(), ShadowToast.getTextOfLatestToast());
        assertTrue(Screens.saveWorkersEnd(earlierWorkers));
    }

    @Test
    public void saveViewWithTextWritesPngAndText() throws Exception {
        ScreenshotSaver.saveViewWithText(activity, Screens.rulerView(activity), "ruler", "20.0 mm");

        File png = Screens.awaitSaved("capturepath");
        assertTrue(png.getName().matches("ruler_\\d{8}_\\d{6}\\.png"));
        assertTrue(png.length() > 0);
        // The text file shares the PNG's base name, with .txt in place of .png.
        String text = new String(Files.readAllBytes(new File(folder, png.getName().replace(".png", ".txt")).toPath()),
                StandardCharsets.UTF_8);
        assertTrue(text.endsWith("\n\n20.0 mm"));
        // Something comes before the blank line and the given text, so the file holds more than
        // that text alone.
        assertTrue(text.length() > "\n\n20.0 mm".length());
        assertTrue(Screens.saveWorkersEnd(earlierWorkers));
        // The flag is clear once the worker is gone, so a new save can start.
        assertFalse(ScreenshotSaver.saving);

        // Without text only the image is saved.
        ScreenshotSaver.saveViewWithText(activity, Screens.rulerView(activity), "plain", "");
        assertTrue(Screens.awaitSaved("capturepath").getName().startsWith("plain_"));
        // Three files: the ruler PNG, its text file, and the plain PNG, which has no text file.
        assertEquals(3, folder.listFiles().length);
    }

    @Test
    public void folderThatCannotBeMadeIsReported() throws Exception {
        // The parent folder must exist so that a plain file can be created at the folder's path.
        assertTrue(folder.getParentFile().mkdirs() || folder.getParentFile().isDirectory());
        // A file with the folder's name makes creating the folder fail.
        assertTrue(folder.createNewFile());

        ScreenshotSaver.saveBitmap(activity, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), "gauge");

        // The failure is reported at once, without an idle, and no save is left marked as running.
        assertEquals(string(R.string.save_nofolder), ShadowToast.getTextOfLatestToast());
        assertFalse(ScreenshotSaver.saving);
    }
}
