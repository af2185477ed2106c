/*
 * Holds the settings that OrientationListener reads on its events (mode, preferRotation, offsets,
 * RulerView) and registers that listener with the system sensor service. mode and preferRotation
 * choose the sensors, so they must be set before startSensors. Modes 2 and 3 register the
 * accelerometer and the magnetic field at UI rate, mode 4 registers one sensor at the fastest
 * rate, and any other mode registers none. rulerView must be set before events arrive.
 */
package kr.dradavan.ruler;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.List;

public class OrientationSensor {
	Context context;
	private Sensor accelSensor;
    private Sensor magnetSensor;
    private Sensor rotationSensor;
	SensorManager sensorManager;

    private final int MODE_0 = 0;
    private final int MODE_1 = 1;
    private final int MODE_2 = 2;
    private final int MODE_3 = 3;
    private final int MODE_4 = 4;
    private final int MODE_5 = 5;

	int mode;
	boolean preferRotation;

	/**
	 * Offsets start at 0.
	 */
	float offsetAngle = 0;
	float offsetX = 0;
	float offsetY = 0;

	/**
	 * Input angle that mapAngle sends to 90; it is 89.5 unless setMidAngle changes it.
	 */
	private float midAngle;

	RulerView rulerView;

	final SensorEventListener sensorListener = new OrientationListener(this);

	public OrientationSensor(Context context) {
		this.midAngle = 89.5F;
    	this.mode = MODE_0;
    	this.preferRotation = false;

    	this.context = context;
	}

	/**
	 * Piecewise linear: angles below midAngle scale to [0, 90), the rest to 90 and up. With 89.5,
	 * 44.75 maps to 45 and 134.75 maps to 135.
	 */
	final float mapAngle(float angle) {
    	float result;
		if (angle < this.midAngle) {
			result = (angle * 90F / this.midAngle);
		} else {
			result = ((angle - this.midAngle) * 90F / (180F - this.midAngle) + 90F);
		}

		return result;
	}

	public void startSensors() {
		this.sensorManager = (SensorManager) this.context.getSystemService(Context.SENSOR_SERVICE);
    	if ((this.mode == MODE_2) || (this.mode == MODE_3)) {
			List<Sensor> accelList = this.sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
			// With no sensor of a type, the field keeps its earlier value (null on a first call),
			// and that value is what gets registered.
			if (accelList.size() > 0)
				this.accelSensor = accelList.get(0);

			List<Sensor> magnetList = this.sensorManager.getSensorList(Sensor.TYPE_MAGNETIC_FIELD);
			if (magnetList.size() > 0) {
				this.magnetSensor = magnetList.get(0);
			}

			this.sensorManager.registerListener(this.sensorListener, this.accelSensor, SensorManager.SENSOR_DELAY_UI);

			this.sensorManager.registerListener(this.sensorListener, this.magnetSensor, SensorManager.SENSOR_DELAY_UI);
		} else {
			if (this.mode == MODE_4) {
	    		int sensorType = this.preferRotation ? Sensor.TYPE_ORIENTATION : Sensor.TYPE_ACCELEROMETER;

				List<Sensor> sensorList = this.sensorManager.getSensorList(sensorType);
				if (sensorList.size() > 0)
					this.rotationSensor = sensorList.get(0);

				this.sensorManager.registerListener(this.sensorListener, this.rotationSensor, SensorManager.SENSOR_DELAY_FASTEST);
			}
		}
	}

	public void setOffsetAngle(float offsetAngle) {
		this.offsetAngle = offsetAngle;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setRulerView(RulerView rulerView) {
		this.rulerView = rulerView;
	}

	public void setPreferRotation(boolean preferRotation) {
	    this.preferRotation = preferRotation;
	}

	/**
	 * Nulling the manager makes a second stop a no-op; startSensors fetches it again.
	 */
	public void stopSensors() {
        if ((this.sensorManager != null) && (this.sensorListener != null)) {
            this.sensorManager.unregisterListener(this.sensorListener);
            this.sensorManager = null;
        }
	}

	public void setOffsetX(float offsetX) {
		this.offsetX = offsetX;
	}

	public void setOffsetY(float offsetY) {
		this.offsetY = offsetY;
	}

	public void setMidAngle(float midangle) {
		this.midAngle = midangle;
	}
}
