/*
 * Tests the camera protractor, rulerkind 3, with Robolectric's camera and surface shadows: the
 * preview's hold on the camera, zoom through keys and arrows, the needle, and the saved capture.
 * setUp stores a zoom step of 2 and starts SmartRuler. It then calls surfaceCreated on every
 * callback of the fake holder, so Preview has the camera open when each test begins.
 */
package kr.dradavan.ruler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.SurfaceHolder;

import com.agi.uq.nja.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraProtractorTest {

    private SmartRuler activity;
    private ShadowSurfaceView.FakeSurfaceHolder holder;

    @Before
    public void setUp() {
        Screens.freshProcess();
        Screens.putPref("devicewidth", "94");
        Screens.putPref("zoomstep", "2");
        Screens.putPref("rulerkind", "3");
        activity = Screens.startRuler().get();
        holder = shadowOf((Preview) activity.findViewById(R.id.preview_ruler)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks())
            callback.surfaceCreated(holder);
    }

    private void key(int code) {
        // Down and up together make one full key press for the activity.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    @Test
    public void previewHoldsTheCameraWhileItsSurfaceLives() {
        Camera camera = Preview.camera;
        assertNotNull(camera);
        assertTrue(shadowOf(camera).isPreviewing());
        // Starting the preview also asks for an autofocus.
        assertTrue(shadowOf(camera).hasRequestedAutoFocus());

        for (SurfaceHolder.Callback callback : holder.getCallbacks())
            callback.surfaceDestroyed(holder);
        // Destroying the surface releases the camera and clears the static reference.
        assertTrue(shadowOf(camera).isReleased());
        assertNull(Preview.camera);
    }

    @Test
    public void volumeKeysAndArrowsZoomWithinRange() {
        // The open camera's parameters are told to support zoom up to 7; setZoomLevel reads this
        // same Preview.parameters object.
        Preview.parameters.set("zoom-supported", "true");
        Preview.parameters.set("max-zoom", 7);

        key(KeyEvent.KEYCODE_VOLUME_UP);
        // One volume-up moves to index 1: 1 x 2 = 2.
        assertEquals(2, Preview.camera.getParameters().getZoom());
        for (int i = 0; i < 6; i++)
            key(KeyEvent.KEYCODE_VOLUME_UP);
        assertEquals(7, Preview.camera.getParameters().getZoom());
        key(KeyEvent.KEYCODE_VOLUME_DOWN);
        assertEquals(7, Preview.camera.getParameters().getZoom());
        key(KeyEvent.KEYCODE_VOLUME_DOWN);
        // Each key moves one index and the zoom is the index times 2, so 6 after two steps down
        // means index 3. The ups therefore stopped at index 5, and index 4 still asks for 8, which
        // is held at 7.
        assertEquals(6, Preview.camera.getParameters().getZoom());

        // The zoom-out arrow sits left of the middle, a twelfth down below the bar.
        RulerView protractor = Screens.rulerView(activity);
        Screens.texts(protractor);
        Screens.tap(protractor, 150, 79);
        // The arrow steps from index 3 to index 2: 2 x 2 = 4.
        assertEquals(4, Preview.camera.getParameters().getZoom());
    }

    @Test
    public void touchSetsTheNeedleAndLongPressSwapsItsColours() {
        RulerView protractor = Screens.rulerView(activity);
        // 100 px left of the dial's centre (160, 40) and 100 px below it: 45 degrees from the
        // vertical.
        Screens.tap(protractor, 60, 140);
        List<String> texts = Screens.texts(protractor);
        assertTrue(texts.contains("45.0\u02da"));

        // The white needle outlines the reading once more in black; the black one does not.
        int outlined = Collections.frequency(texts, "0.0\u02da");
        protractor.performLongClick();
        assertEquals(outlined - 1, Collections.frequency(Screens.texts(protractor), "0.0\u02da"));
    }

    @Test
    public void captureSavesTheCameraFrame() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A 16 x 8 preview makes a 192-byte frame: 128 bytes of luma, then 64 of VU.
        Preview.parameters.setPreviewSize(16, 8);
        // A grey frame: luma 200, no colour.
        byte[] frame = new byte[16 * 8 * 3 / 2];
        Arrays.fill(frame, 0, 16 * 8, (byte) 200);
        // A value of 128 in every V and U byte means no colour difference.
        Arrays.fill(frame, 16 * 8, frame.length, (byte) 128);
        shadowOf(Preview.camera).invokePreviewCallback(frame);

        // Menu item 7 starts the capture; the saved file is awaited through the capturepath
        // preference.
        shadowOf(activity).clickMenuItem(7);
        File saved = Screens.awaitSaved("capturepath");
        assertTrue(saved.getPath().contains("/smart-tools/protractor_"));
        BufferedImage png = ImageIO.read(saved);
        // Luma 200 converts to 1.164 * (200 - 16) = 214, which is 0xD6 in each channel.
        assertEquals(0xFFD6D6D6, png.getRGB(60, 300));
    }
}
