/*
 * Turns accelerometer and magnetometer events into a whole-degree heading from 0 up to 359 and
 * passes it to the HeadingListener after every event from either sensor; the constructor records
 * in shared preferences whether a magnetometer exists.
 */
package app.alerts;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

/**
 * Computes the compass heading from the accelerometer and magnetometer
 * readings and reports it to the heading listener.
 */

public class CompassSensor implements SensorEventListener {
    private static final String TAG = "Compass";
    public SensorManager sensorManager;
    public Sensor accelerometer;
    public Sensor magnetometer;
    /**
     * These hold the latest reading of each sensor, and are zeros until that sensor reports.
     */
    public float[] accelValues = new float[3];
    public float[] magnetValues = new float[3];
    public float[] r = new float[9];
    public float[] i = new float[9];
    public float[] values = new float[3];
    public float heading;
    public HeadingListener headingListener;
    public final PrefsHelper settings;

    public CompassSensor(Context context) {
        PrefsHelper.initialize(context);
        settings = PrefsHelper.instance;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

        // Check Magnetometer is available
        if (sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) != null) {
                // CompassEnable is written as 1 or 0 on every construction, overwriting any stored
                // value.
                settings.putInt("CompassEnable",1);
                Log.d(TAG, "Magnetometer supported");
            } else {

                Log.d(TAG, "Sorry! Your device doesn\\'t support Magnetometer");

            settings.putInt("CompassEnable",0);

        }


    }



    /**
     * Accuracy changes are ignored.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        switch (sensorEvent.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER:
                // Cloning keeps a copy owned by this object, separate from the event's array.
                accelValues = sensorEvent.values.clone();
                break;

            case Sensor.TYPE_MAGNETIC_FIELD:
                magnetValues = sensorEvent.values.clone();
                break;

            default:
                // Events from other sensors return before the listener is notified.
                return;
        }
        // Azimuth is in radians from -π to π; adding 360 after conversion and taking mod 360 maps
        // -90° to 270, and the int cast drops the fraction. If no matrix can be built, the
        // previous heading is kept and still reported.
        if (SensorManager.getRotationMatrix(r, i, accelValues, magnetValues)) {
            // Status : Report heading in degrees
            heading = (int) ((Math.toDegrees(SensorManager.getOrientation(r, values)[0]) + 360) %
                    360);

        }
        // Without a listener, the heading is only stored in the field.
        if (headingListener != null) {
            headingListener.onHeadingChanged(heading);
        }
    }

    public interface HeadingListener {
        /**
         * The float heading is widened to double when passed here.
         */
        void onHeadingChanged(double heading);
    }

}
