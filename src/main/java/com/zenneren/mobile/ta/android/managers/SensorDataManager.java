/*
 * Collects the latest accelerometer, gyroscope and rotation-vector readings and packages them,
 * with the cached location, into JSON payloads that can be posted to a configured server.
 * startSensorDataCollection registers sensorListener for the three sensor types and
 * locationListener for GPS. Each sensor event goes through onSensorChanged to an update method
 * that replaces the matching reading object. generateSensorData and generateSensorDataObject read
 * whatever readings exist at call time, and sendDataToApi posts a payload through Volley.
 */
package com.zenneren.mobile.ta.android.managers;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zenneren.mobile.ta.android.MyApplication;
import com.zenneren.mobile.ta.android.TAConfigurations;
import com.zenneren.mobile.ta.android.cache.CurrentLocation;
import com.zenneren.mobile.ta.android.utilities.Logger;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class SensorDataManager {
    public SensorManager sensorManager;
    public LocationManager locationManager;

    public Context context;

    public static class AccelerometerReading {
        public float x = 0;
        public float y = 0;
        public float z = 0;
    }
    /**
     * Null until the first accelerometer event. Each event swaps in a new object rather than
     * editing the old one, so a reader holding an earlier reference sees all three axes from the
     * same event.
     */
    public AccelerometerReading accelerometerData;

    public static class GyroReading {
        public float x = 0;
        public float y = 0;
        public float z = 0;
    }
    /**
     * Null until the first gyroscope event; replaced whole on each event, like accelerometerData.
     */
    public GyroReading gyroData;

    /**
     * updateHeading fills these in degrees: the azimuth from getOrientation, the rotation vector's
     * own heading accuracy (-1 when the sensor gives none) and the azimuth turned to true north.
     */
    public static class HeadingReading {
        public float magneticHeading = 0;
        public float headingAccuracy = 0;

        public float trueNorth = 0;
    }
    /**
     * Null until the first rotation-vector event, so the heading sections of both payloads stay
     * null or empty before then.
     */
    public HeadingReading headingData;

    /**
     * Only looks up the system services; nothing is listened to until startSensorDataCollection
     * runs.
     */
    public SensorDataManager(Context context) {
        this.context = context;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public final SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // One listener serves all three sensors, so the event's sensor type picks which
            // reading to update; any other type is ignored.
            switch (event.sensor.getType()) {
                case Sensor.TYPE_ACCELEROMETER:
                    updateAccelerometer(event.values);
                    break;
                case Sensor.TYPE_GYROSCOPE:
                    updateGyro(event.values);
                    break;
                case Sensor.TYPE_ROTATION_VECTOR:
                    updateHeading(event.values);
                    break;
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    public final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Only logs each fix; the payloads take location from CurrentLocation, not from this
            // listener.
            Logger.d("SensorDataManager", "Location Data: Latitude=" + location.getLatitude() +
                    ", Longitude=" + location.getLongitude() + ", Altitude=" + location.getAltitude() +
                    ", Bearing=" + location.getBearing() + ", Speed=" + location.getSpeed());
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };

    /**
     * Expects at least three values: x, y and z, in the order the accelerometer reports them.
     */
    public final void updateAccelerometer(float[] values) {
        accelerometerData = new AccelerometerReading();
        accelerometerData.x = values[0];
        accelerometerData.y = values[1];
        accelerometerData.z = values[2];
    }

    public final void updateGyro(float[] values) {
        gyroData = new GyroReading();
        gyroData.x = values[0];
        gyroData.y = values[1];
        gyroData.z = values[2];
    }

    /**
     * Converts rotation vector to a 3x3 matrix, then to three angles in radians, then to degrees.
     * For example, orientation[0] = π/2 becomes 90. values[4], when the sensor gives it, is the
     * heading accuracy in radians; true north adds the magnetic declination at the current
     * location (none while it is unknown).
     */
    public final void updateHeading(float[] values) {
        float[] rotationMatrix = new float[9];
        SensorManager.getRotationMatrixFromVector(rotationMatrix, values);
        float[] orientation = new float[3];
        SensorManager.getOrientation(rotationMatrix, orientation);
        float magneticHeading = (float) Math.toDegrees(orientation[0]);
        float headingAccuracy = values.length > 4 && values[4] >= 0 ? (float) Math.toDegrees(values[4]) : -1;
        Location location = CurrentLocation.getInstance().getCurrentLocation();
        float trueNorth = magneticHeading + (location == null ? 0 : new GeomagneticField((float) location.getLatitude(),
                (float) location.getLongitude(), (float) location.getAltitude(), System.currentTimeMillis()).getDeclination());
        headingData = new HeadingReading();
        headingData.magneticHeading = magneticHeading;
        headingData.headingAccuracy = headingAccuracy;
        headingData.trueNorth = trueNorth;
    }

    /**
     * Builds a snapshot with millisecond timestamps taken at call time, not at event time.
     * Accelerometer and heading go in as JSON null when no reading exists yet, and gps is always
     * null. Returns null if any put throws, which org.json does for a NaN or infinite number.
     */
    public JSONObject generateSensorData() {
        JSONObject sensorData = new JSONObject();

        try {
            JSONObject accelerometerObject = new JSONObject();
            if (accelerometerData != null) {
                accelerometerObject.put("timestamp", System.currentTimeMillis());
                accelerometerObject.put("x", accelerometerData.x);
                accelerometerObject.put("y", accelerometerData.y);
                accelerometerObject.put("z", accelerometerData.z);
                sensorData.put("accelerator", accelerometerObject);
            } else {
                sensorData.put("accelerator", JSONObject.NULL);
            }

            JSONObject headingObject = new JSONObject();
            if (headingData != null) {
                headingObject.put("timestamp", System.currentTimeMillis());
                headingObject.put("magneticHeading", headingData.magneticHeading);
                headingObject.put("headingAccuracy", headingData.headingAccuracy);
                headingObject.put("trueNorth", headingData.trueNorth);
                sensorData.put("heading", headingObject);
            } else {
                sensorData.put("heading", JSONObject.NULL);
            }

            JSONObject gpsObject = new JSONObject();
            // GPS data is not included here
            sensorData.put("gps", JSONObject.NULL);

            JSONObject gyroObject = new JSONObject();
            if (gyroData != null) {
                gyroObject.put("timestamp", System.currentTimeMillis());
                gyroObject.put("x", gyroData.x);
                gyroObject.put("y", gyroData.y);
                gyroObject.put("z", gyroData.z);
                sensorData.put("gyro", gyroObject);
            } else {
                sensorData.put("gyro", gyroObject);
            }

            return sensorData;

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Timestamps here are whole seconds, and one value is shared by every section and the top
     * level; for example, 12,345,678 ms becomes 12345. A section with no reading is an empty
     * object rather than JSON null. Returns null on JSONException.
     */
    public JSONObject generateSensorDataObject(JSONObject alertInfoObject, String alertType, String subEventType, String dataSource) {
        try {
            JSONObject sensorsObject = new JSONObject();

            long timesinsgamp = System.currentTimeMillis()/1000;
            // Generate individual sensor objects
            JSONObject accelerometerObject = new JSONObject();
            if (accelerometerData != null) {
                accelerometerObject.put("timestamp", timesinsgamp);
                accelerometerObject.put("x", accelerometerData.x);
                accelerometerObject.put("y", accelerometerData.y);
                accelerometerObject.put("z", accelerometerData.z);
            }
            sensorsObject.put("accelerator", accelerometerObject);

            JSONObject headingObject = new JSONObject();
            if (headingData != null) {
                headingObject.put("timestamp", timesinsgamp);
                headingObject.put("magneticHeading", headingData.magneticHeading);
                headingObject.put("headingAccuracy", headingData.headingAccuracy);
                headingObject.put("trueNorth", headingData.trueNorth);
            }
            sensorsObject.put("heading", headingObject);

            JSONObject gpsObject = new JSONObject();
            // The GPS section is filled from the fix cached in CurrentLocation, whatever component
            // stored it, rather than from locationListener.
            if (CurrentLocation.getInstance().getCurrentLocation() != null) {
                Location location = CurrentLocation.getInstance().getCurrentLocation();
                gpsObject.put("timestamp", timesinsgamp);
                gpsObject.put("speed", location.getSpeed());
                gpsObject.put("altitude", location.getAltitude());
                gpsObject.put("latitude", location.getLatitude());
                gpsObject.put("longitude", location.getLongitude());
                gpsObject.put("bearing", location.getBearing());
            }
            sensorsObject.put("gps", gpsObject);

            JSONObject gyroObject = new JSONObject();
            if (gyroData != null) {
                gyroObject.put("timestamp", timesinsgamp);
                gyroObject.put("x", gyroData.x);
                gyroObject.put("y", gyroData.y);
                gyroObject.put("z", gyroData.z);
            }
            sensorsObject.put("gyro", gyroObject);

            // Identifies the device by the platform's model string and OS release string.
            JSONObject producerObject = new JSONObject();
            producerObject.put("type", "mobile device");
            producerObject.put("name", "android");
            producerObject.put("model", android.os.Build.MODEL);
            producerObject.put("version", android.os.Build.VERSION.RELEASE);

            // Generate the top level object
            JSONObject sensorDataObject = new JSONObject();
            sensorDataObject.put("sensors", sensorsObject);
            sensorDataObject.put("alertType", alertType);
            sensorDataObject.put("subEventType", subEventType);
            sensorDataObject.put("dataSource", dataSource);
            sensorDataObject.put("timestamp", timesinsgamp);
            sensorDataObject.put("producer", producerObject);
            // A new random UUID on each call, so two payloads from the same device carry different
            // values here.
            sensorDataObject.put("deviceId", UUID.randomUUID().toString());
            // Inserted as given. With org.json, putting a null value removes the key, so a null
            // alertInfo, alertType, subEventType or dataSource is left out of the payload.
            sensorDataObject.put("alertInfo", alertInfoObject);

            return sensorDataObject;

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Registers the accelerometer and gyroscope, then GPS, then the rotation vector; a sensor the
     * device lacks is skipped without error.
     */
    public void startSensorDataCollection() {
        registerAccelerometer();
        registerGyro();

        // Start listening for updates
        requestGpsUpdates();
        // Listen to the rotation vector sensor
        registerOrientation();
    }

    public final void registerAccelerometer() {
        Sensor accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometerSensor != null) {
            // All three sensors use SENSOR_DELAY_NORMAL, the platform's slowest standard rate.
            sensorManager.registerListener(sensorListener, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    /**
     * Does nothing unless the GPS provider is on and either fine or coarse location permission is
     * granted. A minTime and minDistance of 0 ask for every fix, and with no Looper passed, the
     * calling thread must have one.
     */
    public final void requestGpsUpdates() {
        boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (isGPSEnabled) {
            // Check for the required permissions
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // Request location updates
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
            }
        }
    }

    public final void registerGyro() {
        Sensor gyroSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        if (gyroSensor != null) {
            sensorManager.registerListener(sensorListener, gyroSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public final void registerOrientation() {
        Sensor rotationSensor  = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        if (rotationSensor != null) {
            sensorManager.registerListener(sensorListener, rotationSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    /**
     * POSTs the payload as JSON to the Telemetric Tracking feature's submit address through the
     * app's shared Volley RequestQueue. The outcome is only logged.
     */
    public void sendDataToApi(JSONObject data) {
        // The endpoint is read from configuration on every call, so a changed setting takes effect
        // on the next submit.
        String apiEndpoint = TAConfigurations.getString("telemetric_tracking_data_submit_api", "");
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, apiEndpoint, data,
                response -> onSubmitSuccess(response),
                error -> logSubmitError(error)) {
            // Declares a UTF-8 JSON body in the request's content type.
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };


        MyApplication.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    public static void logSubmitError(VolleyError error) {
        // networkResponse exists only when the server answered, so its status code and body are
        // logged; on a timeout or no connection, only the error text is logged. The body bytes are
        // decoded with the platform default charset.
        if (error.networkResponse != null) {
            int statusCode = error.networkResponse.statusCode;
            String responseBody = new String(error.networkResponse.data);
            Logger.e("SensorDataManager", "Failed to submit data. Response Code: " + statusCode + " Response: " + responseBody);
        } else {
            Logger.e("SensorDataManager", "Failed to submit data. Error: " + error.toString());
        }
    }


    /**
     * The response body is ignored; success is only logged.
     */
    public static void onSubmitSuccess(JSONObject response) {
        Logger.d("SensorDataManager", "Data submitted successfully");
    }
}
