/*
 * Camera preview surface whose state is all static, so other code reaches the camera, its
 * parameters and the last frame without holding this view. The surface callbacks open the camera
 * only after setActive(true) and release it when the surface goes. Each frame is kept unless
 * setPaused(true) holds the last one. getScreenBitmap turns the kept NV21 frame into an upright
 * bitmap, and setZoomLevel maps a zoom index onto the open camera.
 */
package kr.dradavan.ruler;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Live picture of the back camera behind the camera protractor. The camera is opened when the
 * surface comes and freed when it goes, so the other tools and other apps can use it.
 */
public class Preview extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback {

	static Camera camera;
	static Camera.Parameters parameters;
	static float exposureStep;

	private static boolean active = false;
	private static boolean paused = false;
	/** Camera zoom per zoom index, stored as "zoomstep" on the first run. */
	private static int zoomStep = 0;
	/** The last preview frame (NV21) and its size; kept while paused. */
	private static byte[] frame;
	private static Camera.Size frameSize;

	public Preview(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
		// Needed before API 11 for a camera preview surface.
		getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	static void setActive(boolean isActive) {
		active = isActive;
	}

	static void setPaused(boolean isPaused) {
		paused = isPaused;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Without a prior setActive(true), the surface comes up with no camera at all.
		if (!active)
			return;

		// Read on every surface creation, so a newly stored step applies the next time; when the
		// key is absent, the step is 0 and zoom stays at 0.
		zoomStep = Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(getContext()).getString("zoomstep", "0"));
		try {
			camera = Camera.open();
			parameters = camera.getParameters();
			exposureStep = parameters.getExposureCompensationStep();
			// The screen stays portrait while the camera picture is landscape.
			camera.setDisplayOrientation(90);
			camera.setPreviewDisplay(holder);
			// From here on, frames arrive in onPreviewFrame on this object.
			camera.setPreviewCallback(this);
			camera.startPreview();
			camera.autoFocus(new EmptyAutoFocusCallback());
		} catch (Exception e) {
			// No back camera (open gives null), or it is in use.
			e.printStackTrace();
			// Undoes a partial start: a camera that opened is stopped and released, and a null
			// camera leaves nothing to do.
			surfaceDestroyed(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (camera != null) {
			// The callback is cleared first so that no frame reaches onPreviewFrame, which reads
			// parameters, after parameters is nulled.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
			parameters = null;
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		// While paused, the last frame and its size stay as they were, so getScreenBitmap keeps
		// returning that picture.
		if (!paused) {
			frame = data;
			frameSize = parameters.getPreviewSize();
		}
	}

	/**
	 * The last camera picture, turned upright like the preview, or null before the first frame.
	 */
	static Bitmap getScreenBitmap() {
		if (frame == null)
			return null;

		int width = frameSize.width;
		int height = frameSize.height;
		// One ARGB value per pixel; a 16 x 8 frame gives 128 entries.
		int[] colors = new int[width * height];
		// NV21: a plane of luma, then one V and U pair for each 2 x 2 block of pixels.
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// The VU plane starts after width * height luma bytes. Each pair of rows shares
				// one row of width bytes, and x & ~1 picks the pair's even column. For width 16
				// and height 8, pixel (5, 3) reads at 128 + 1 * 16 + 4 = 148.
				int vu = width * height + (y / 2) * width + (x & ~1);
				// Video-range luma, where 16 maps to 0; a luma of 200 gives 1.164 * 184 = 214.2,
				// and with v and u at 0 each channel becomes 214.
				float luma = 1.164f * ((frame[y * width + x] & 0xff) - 16);
				int v = (frame[vu] & 0xff) - 128;
				int u = (frame[vu + 1] & 0xff) - 128;
				// Each channel is clamped because the sums can leave 0 to 255.
				colors[y * width + x] = Color.rgb(clamp(luma + 1.596f * v), clamp(luma - 0.813f * v - 0.391f * u),
						clamp(luma + 2.018f * u));
			}
		}

		Matrix upright = new Matrix();
		upright.postRotate(90);
		// The width x height picture is turned 90 degrees, so the result is height wide and width
		// tall, like the preview turned by setDisplayOrientation(90); the final true asks for
		// filtering.
		return Bitmap.createBitmap(Bitmap.createBitmap(colors, width, height, Bitmap.Config.ARGB_8888), 0, 0, width,
				height, upright, true);
	}

	private static int clamp(float value) {
		// The cast comes first, so a fraction is cut toward zero before the limits apply.
		return Math.max(0, Math.min(255, (int) value));
	}

	/**
	 * Zoom index 0 to RulerDeviceUtils.maxZoomIndex; the camera zoom is the index times zoomStep,
	 * within the camera's range.
	 */
	static void setZoomLevel(int index) {
		// Nothing happens while no camera is open or while the camera reports no zoom.
		if (camera != null && parameters.isZoomSupported()) {
			// With zoomStep 2 and max zoom 7, index 3 asks for 6, and index 4 asks for 8, which is
			// held at 7.
			parameters.setZoom(Math.min(index * zoomStep, parameters.getMaxZoom()));
			camera.setParameters(parameters);
		}
	}
}
