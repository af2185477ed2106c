/*
 * Turns sensor events into angles in degrees for its OrientationSensor owner, hands them to the
 * owner's RulerView and requests a redraw. In mode 4 each event is used on its own: either
 * values[1] and values[2] minus offsets, or accelerometer x and y clamped to ±g, averaged over 15
 * samples and turned into tilt through acos. In other modes it pairs the latest accelerometer and
 * magnetic readings into a rotation matrix, whose three orientation angles are averaged over five
 * samples each. Each such computation needs a new magnetic reading.
 */
package kr.dradavan.ruler;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.agi.uq.nja.R;

class OrientationListener implements SensorEventListener
{
  final OrientationSensor owner;
  float[] rotationMatrix;
  float[] remappedMatrix;
  float[] inclinationMatrix;
  float[] accelValues;
  float[] magnetValues;
  boolean hasReadings;
  /**
   * Counts accelerometer events since the last magnetic event; each magnetic reading resets it.
   */
  int magnetTimeout;
  final AngleSmoother[] tiltSmoothers;
  final AngleSmoother[] angleSmoothers;
  float[] orientationAngles;
  float azimuth;
  float pitch;
  float roll;

  OrientationListener(OrientationSensor owner)
  {
    this.owner = owner;
    this.rotationMatrix = new float[9];
    this.remappedMatrix = new float[9];
    this.inclinationMatrix = new float[9];
    this.accelValues = new float[3];
    this.magnetValues = new float[3];
    this.hasReadings = false;
    // Index 0 smooths x for roll, and index 1 smooths y for pitch.
    this.tiltSmoothers = new AngleSmoother[] { new AngleSmoother(owner, 15), new AngleSmoother(owner, 15) };
    this.angleSmoothers = new AngleSmoother[] { new AngleSmoother(owner), new AngleSmoother(owner), new AngleSmoother(owner) };
    this.orientationAngles = new float[3];
    this.magnetTimeout = 0;
    this.azimuth = 0.0F;
    this.pitch = 0.0F;
    this.roll = 0.0F;
  }

  public void onAccuracyChanged(Sensor sensor, int accuracy)
  {
  }

  public void onSensorChanged(SensorEvent event)
  {
    if (this.owner.mode == 4){
        this.accelValues = event.values.clone();
        // With preferRotation the owner registers TYPE_ORIENTATION, whose values are already
        // angles in degrees.
        if (this.owner.preferRotation) {
            this.pitch = (this.accelValues[1] - this.owner.offsetY);
            this.roll = (this.accelValues[2] - this.owner.offsetX);
        }else {
            // Clamping to ±g keeps the acos argument within [-1, 1]; a shaken device would
            // otherwise give NaN.
            if (this.accelValues[0] < -SensorManager.GRAVITY_EARTH)
                this.accelValues[0] = -9.806641F;
            else if (this.accelValues[0] > SensorManager.GRAVITY_EARTH)
                this.accelValues[0] = 9.806641F;
            if (this.accelValues[1] < -SensorManager.GRAVITY_EARTH)
                this.accelValues[1] = -9.806641F;
            else if (this.accelValues[1] > SensorManager.GRAVITY_EARTH)
                this.accelValues[1] = 9.806641F;
            // y = 0 gives acos(0) = 90° and a pitch of 0; y = -g gives acos(1) = 0° and a pitch of
            // 90, before offsetY is taken off.
            this.pitch = (90.0F - (float)(Math.acos(-this.tiltSmoothers[1].smooth(this.accelValues[1]) / SensorManager.GRAVITY_EARTH) / Math.PI * 180.0D) - this.owner.offsetY);
            this.roll = (90.0F - (float)(Math.acos(this.tiltSmoothers[0].smooth(this.accelValues[0]) / SensorManager.GRAVITY_EARTH) / Math.PI * 180.0D) - this.owner.offsetX);
        }
        // Readings within ±0.08 snap to exactly zero.
        if ((this.pitch > -0.08F) && (this.pitch < 0.08F))
            this.pitch = 0.0F;
        if ((this.roll > -0.08F) && (this.roll < 0.08F))
            this.roll = 0.0F;

        this.owner.rulerView.setAngles(this.pitch, this.roll);
        this.owner.rulerView.postInvalidate();
        return;
    }

    if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
        this.accelValues = event.values.clone();
        this.magnetTimeout += 1;
        // The equality fires once: 200 accelerometer events with no magnetic event show the error
        // and unregister the listener.
        if (this.magnetTimeout == 200) {
            RulerDeviceUtils.showToast(this.owner.context, this.owner.context.getString(R.string.magnetic_sensor_error));
            if (this.owner.sensorManager != null)
                this.owner.sensorManager.unregisterListener(this.owner.sensorListener);
        }
    }else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
        this.magnetValues = event.values.clone();
        this.hasReadings = true;
        this.magnetTimeout = 0;
    }

    if ((this.magnetValues != null) && (this.accelValues != null) && (this.hasReadings)) {
        SensorManager.getRotationMatrix(this.rotationMatrix, this.inclinationMatrix, this.accelValues, this.magnetValues);
        // Device X stays X and device Y is remapped onto world Z.
        SensorManager.remapCoordinateSystem(this.rotationMatrix, SensorManager.AXIS_X, SensorManager.AXIS_Z, this.remappedMatrix);
        SensorManager.getOrientation(this.remappedMatrix, this.orientationAngles);
        // Azimuth wraps at ±π: a jump from 3.1 to -3.1 gives a product of -9.61, so the smoother
        // flips the signs in its buffer.
        this.azimuth = (float) Math.toDegrees(this.angleSmoothers[0].smooth(this.orientationAngles[0]));
        this.pitch = (90.0F - (float)Math.toDegrees(this.angleSmoothers[1].smooth(this.orientationAngles[1])));
        this.roll = ((float)Math.toDegrees(this.angleSmoothers[2].smooth(this.orientationAngles[2])) + 90.0F - this.owner.offsetAngle);
        this.pitch = this.owner.mapAngle(this.pitch);
        this.owner.rulerView.setAnglesWithFlip(this.azimuth, this.pitch, this.roll);
        this.owner.rulerView.postInvalidate();
        this.hasReadings = false;
    }
  }
}
