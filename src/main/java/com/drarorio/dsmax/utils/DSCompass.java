/*
 * Turns accelerometer and magnetometer readings into a viewing direction: an azimuth and an
 * altitude angle, both in radians. One shared instance is built lazily by getInstance, which takes
 * the sensor service from the main context. enableCompass registers it as a listener, and
 * onSensorChanged then smooths gravity, stores the latest magnetic vector and recomputes both
 * angles on each event. Callers read the angles through the accessors, which return the last
 * computed values and zero until the first successful fix; disableCompass unregisters every
 * sensor.
 */
package com.drarorio.dsmax.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.drarorio.dsmax.DSDelegate;

public class DSCompass implements SensorEventListener {
	/**
	 * Sizes the m_rawAzimuth buffer, which enableCompass zeroes each time it moves from disabled
	 * to enabled.
	 */
	static private final int MAX_AVERAGES = 20;

	/**
	 * Lazily created shared instance; releaseInstance only clears this reference, so the next
	 * getInstance builds a fresh one.
	 */
	static private DSCompass m_Singleton = null;

	private SensorManager m_SensorManager = null;
	private Sensor m_SensorAccelerometer = null;
	private Sensor m_SensorMagneticField = null;
	private Sensor m_SensorOrientation = null;
	private boolean m_CompassEnabled = false;
	/**
	 * Azimuth from SensorManager.getOrientation, in the range -π to π.
	 */
	private float m_AzimuthRadians = 0.0f;
	/**
	 * Holds the pitch from getOrientation with its sign flipped.
	 */
	private float m_AltitudeRadians = 0.0f;
	/**
	 * 16-element (4x4) rotation matrices; remapCoordinateSystem needs outR to be the same length
	 * as inR.
	 */
	private float[] inR = new float[16];
	private float[] outR = new float[16];
	private float[] inclinationMatrix = new float[16];
	// The gravity * orientation vectors
	private float[] gravity = new float[3];
	/**
	 * Latest raw magnetic field vector, copied without filtering.
	 */
	private float[] geomag = new float[3];
	/**
	 * Azimuth, pitch and roll written by getOrientation.
	 */
	private float[] orientVals = new float[3];
	private float[] m_rawAzimuth = new float[MAX_AVERAGES];


	/*
	 * ==================================================================================================
	 * ================================ Constructor and Creators
	 * ================================
	 * ==================================================================================================
	 */

	private DSCompass() {
		// The main context must already be available from DSDelegate before the first getInstance
		// call.
		m_SensorManager = (SensorManager) DSDelegate.getMainContext().getSystemService(Context.SENSOR_SERVICE);
		// Get sensor type constants
		m_SensorOrientation = m_SensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
		// getDefaultSensor returns null when the device lacks that sensor; isCompassAvailable
		// checks these two, not the orientation sensor.
		m_SensorAccelerometer = m_SensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		m_SensorMagneticField = m_SensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
		// init values
		orientVals[0] = orientVals[1] = orientVals[2] = 0.0f;
		gravity[0] = gravity[1] = gravity[2] = 0.0f;
		geomag[0] = geomag[1] = geomag[2] = 0.0f;
	}

	static public DSCompass getInstance() {
		if (m_Singleton == null)
			m_Singleton = new DSCompass();
		return m_Singleton;
	}

	static public void releaseInstance() {
		if (m_Singleton != null)
			m_Singleton = null;
	}

	/*
	 * ==================================================================================================
	 * ================================ Accessors
	 * ================================
	 * ==================================================================================================
	 */
	public double getAzimuthRadians() {
		return m_AzimuthRadians;
	}

	public double getAltitudeRadians() {
		return m_AltitudeRadians;
	}

	/*
	 * ==================================================================================================
	 * ================================ METHODS
	 * ================================
	 * ==================================================================================================
	 */

	public boolean isCompassAvailable() {
		// Both sensors are required because getRotationMatrix needs a gravity vector and a
		// geomagnetic vector.
		return ((m_SensorMagneticField != null) && (m_SensorAccelerometer != null));
	}

	public boolean isCompassEnabled() {
		return m_CompassEnabled;
	}

	/**
	 * Returns true when listening, either newly or already; returns false when a sensor is missing
	 * or registration fails.
	 */
	public boolean enableCompass() {
		if (isCompassAvailable()) {
			if (!m_CompassEnabled) {
				// Initialize raw averaging array
				for (int i = 0; i < MAX_AVERAGES; i++)
					m_rawAzimuth[i] = 0.0f;
				int rate = SensorManager.SENSOR_DELAY_NORMAL;
				// This registration's result is not checked, so a missing orientation sensor does
				// not stop enabling.
				m_SensorManager.registerListener(this, m_SensorOrientation, rate);
				// unregisterListener(this) drops every sensor registered so far, so a failure
				// leaves nothing attached and m_CompassEnabled stays false.
				if (m_SensorManager.registerListener(this, m_SensorAccelerometer, rate) == false) {
					m_SensorManager.unregisterListener(this);
					return false;
				}
				if (m_SensorManager.registerListener(this, m_SensorMagneticField, rate) == false) {
					m_SensorManager.unregisterListener(this);
					return false;
				}
				m_CompassEnabled = true;
				return m_CompassEnabled;
			} else // already enabled
				return true;
		}
		return false;
	}

	public void disableCompass() {
		if (m_CompassEnabled) {
			m_SensorManager.unregisterListener(this);
			m_CompassEnabled = false;
		}
	}

	/**
	 * Returns the state after the toggle, which stays false when enabling fails.
	 */
	public boolean toggleCompass() {
		if (m_CompassEnabled)
			disableCompass();
		else
			enableCompass();
		return m_CompassEnabled;
	}

	/*
	 * ==================================================================================================
	 * ================================ IMPLEMENTS SensorEventListener
	 * ================================
	 * ==================================================================================================
	 */
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent sEvent) {
		switch (sEvent.sensor.getType()) {
			// Low-pass filter with alpha 0.8: from a zero start and a steady 9.81 reading, the
			// axis moves to 1.96 after one event and 3.53 after two, converging gradually so
			// shakes are damped.
			case Sensor.TYPE_ACCELEROMETER:
				// get the grav vector
				final float alpha = 0.8f;
				// In this implementation, we employ a low-pass filter to isolate the force of gravity
				// from the acceleration due to movement of the device.
				gravity[0] = alpha * gravity[0] + (1.0f - alpha) * sEvent.values[0];
				gravity[1] = alpha * gravity[1] + (1.0f - alpha) * sEvent.values[1];
				gravity[2] = alpha * gravity[2] + (1.0f - alpha) * sEvent.values[2];
				break;
			case Sensor.TYPE_MAGNETIC_FIELD:
				// get the geomag vector
				geomag[0] = sEvent.values[0];
				// Events from the orientation sensor match neither case but still reach the
				// recompute below using the cached vectors.
				geomag[1] = sEvent.values[1];
				geomag[2] = sEvent.values[2];
				break;
		}
		if ((gravity != null) && (geomag != null)) {
			// getRotationMatrix returns false for unusable input, such as free fall; the angles
			// then keep their previous values.
			boolean success = SensorManager.getRotationMatrix(inR, inclinationMatrix, gravity, geomag);
			if (success) {
				// Remaps X to X and Y to Z so the angles describe the direction the device points
				// when held upright rather than flat.
				SensorManager.remapCoordinateSystem(inR, SensorManager.AXIS_X, SensorManager.AXIS_Z, outR);
				SensorManager.getOrientation(outR, orientVals);
				m_AzimuthRadians = orientVals[0];
				// The pitch is negated before being stored, so callers see the opposite sign from
				// getOrientation.
				m_AltitudeRadians = -1.0f * orientVals[1];
			}
		}
	}
}
