package com.zenneren.mobile.ta.android.utilities;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.zenneren.mobile.ta.android.json.DestinationProfile;
import com.zenneren.mobile.ta.android.json.Point;
import com.zenneren.mobile.ta.android.json.RouteProfile;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Shared helpers of the app: files in the app's private storage and polyline decoding.
 */
public class Utilities {

    /**
     * Decodes an encoded polyline (precision 5) into points, longitude first as Point keeps them.
     */
    public static ArrayList<Point> decodeGPSPointsForRoute(String encoded) {
        ArrayList<Point> points = new ArrayList<>();
        for (LatLng latLng : PolylineEncoding.decode(encoded)) {
            points.add(new Point(latLng.longitude, latLng.latitude));
        }
        return points;
    }

    /**
     * Writes a destination or route profile as JSON to the file that the favourite lists read it
     * back from: "<destination_id>.json" or "<id>.json".
     */
    public static void setJsonObjectToFile(Context context, Object profile) {
        String fileName;
        if (profile instanceof DestinationProfile) {
            fileName = ((DestinationProfile) profile).getDestination_id() + ".json";
        } else if (profile instanceof RouteProfile) {
            fileName = ((RouteProfile) profile).getId() + ".json";
        } else {
            return;
        }
        writeToFile(context, new Gson().toJson(profile), fileName);
    }

    /**
     * The text of a file in the app's private storage, or null when it cannot be read.
     */
    public static String readFromFile(Context context, String fileName) {
        try (FileInputStream in = context.openFileInput(fileName)) {
            byte[] data = new byte[(int) in.getChannel().size()];
            int read = 0;
            while (read < data.length) {
                read += in.read(data, read, data.length - read);
            }
            return new String(data, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    public static void writeToFile(Context context, String data, String fileName) {
        try (FileOutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE)) {
            out.write(data.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            Logger.e("Utilities", "cannot write " + fileName + ": " + e);
        }
    }
}
