/*
 * Works out the first-run defaults: the screen's long side in mm, a fixed pitch, whether the
 * sensor axes stand turned from the screen, the camera zoom step per index, and whether a compass
 * exists. Each method reads only the Context given to the constructor and keeps no other state, so
 * the calls may come in any order.
 */
package kr.dradavan.ruler;

import android.content.Context;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

/**
 * Works out the device defaults that SmartRuler stores on the first run.
 */
class DeviceCalibrator {

	private final Context context;

	DeviceCalibrator(Context context) {
		this.context = context;
	}

	/**
	 * Length of the screen's long side in mm, from its pixels and dpi along that side.
	 */
	float getDeviceWidth() {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();

		// Takes the longer pixel side with the dpi of the same axis; for example, 800 px at 240
		// dpi gives 800 / 240 * 25.4 = 84.7 mm. Equal sides take the height branch.
		if (metrics.heightPixels >= metrics.widthPixels)
			return metrics.heightPixels / metrics.ydpi * 25.4f;
		return metrics.widthPixels / metrics.xdpi * 25.4f;
	}

	/**
	 * The pitch that OrientationSensor maps to 90 degrees.
	 */
	float getPitch90() {
		return 89.5f;
	}

	/**
	 * True where the natural orientation is landscape: the sensor axes then stand turned 90
	 * degrees from the portrait screen.
	 */
	boolean isSensor30() {
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		boolean unturned = display.getRotation() == Surface.ROTATION_0 || display.getRotation() == Surface.ROTATION_180;

		// The result is true when the rotation is 0 or 180 and the metrics are wider than tall. It
		// is also true when the rotation is 90 or 270 and the metrics are not wider than tall.
		return unturned == (metrics.widthPixels > metrics.heightPixels);
	}

	/**
	 * Back camera zoom steps per zoom index, so that index RulerDeviceUtils.maxZoomIndex reaches
	 * the camera's largest zoom; 0 without camera zoom.
	 */
	int getZoomStep() {
		try {
			Camera camera = Camera.open();
			Camera.Parameters parameters = camera.getParameters();
			// Released at once so that the camera is free again; the parameters were read before
			// the release and are still used after it.
			camera.release();
			// This is integer division: if maxZoomIndex were 10, a max zoom of 30 gives a step of
			// 3, and any max zoom below maxZoomIndex gives 0.
			return parameters.isZoomSupported() ? parameters.getMaxZoom() / RulerDeviceUtils.maxZoomIndex : 0;
		} catch (RuntimeException e) {
			// No back camera (open gives null), or it is in use.
			return 0;
		}
	}

	boolean isMagnetic() {
		return RulerDeviceUtils.hasCompass(context);
	}
}
