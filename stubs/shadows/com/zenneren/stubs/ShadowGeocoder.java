/*
 * Stand-in for the device's geocoding service behind android.location.Geocoder (replacing
 * Robolectric's, which answers only what a test sets): it looks names up in, and finds the
 * nearest addresses from, the places it knows (places.tsv beside this file, near the served area).
 */
package com.zenneren.stubs;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

@Implements(Geocoder.class)
public class ShadowGeocoder {
    /** Addresses this far from a location are still given for it. */
    private static final float NEAR_METERS = 500;

    /**
     * Always true, whereas Geocoder reports whether the device has a geocoding service.
     */
    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    /** The places whose name and address hold every word of the name asked for. */
    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) throws IOException {
        // A null name throws NullPointerException here, where Geocoder throws
        // IllegalArgumentException.
        String[] words = locationName.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+");
        return places().stream()
                .filter(place -> {
                    String text = (place.getFeatureName() + " " + place.getAddressLine(0)).toLowerCase(Locale.ROOT);
                    for (String word : words) {
                        if (!text.contains(word)) return false;
                    }
                    return true;
                })
                .limit(maxResults).collect(Collectors.toList());
    }

    /** The places near the location, nearest first. */
    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
        // Coordinates are not range-checked here, so an out-of-range latitude or longitude finds
        // nothing, where Geocoder throws IllegalArgumentException.
        Comparator<Address> byDistance = Comparator.comparingDouble(place -> meters(place, latitude, longitude));
        return places().stream().filter(place -> meters(place, latitude, longitude) <= NEAR_METERS)
                .sorted(byDistance).limit(maxResults).collect(Collectors.toList());
    }

    private static float meters(Address place, double latitude, double longitude) {
        float[] result = new float[1];
        Location.distanceBetween(place.getLatitude(), place.getLongitude(), latitude, longitude, result);
        return result[0];
    }

    private static List<Address> places() throws IOException {
        List<Address> places = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get("stubs/shadows/com/zenneren/stubs/places.tsv"))) {
            String[] field = line.split("\t");
            if (line.startsWith("#") || field.length < 4) continue;
            Address place = new Address(Locale.getDefault());
            place.setFeatureName(field[0]);
            place.setAddressLine(0, field[1]);
            place.setLatitude(Double.parseDouble(field[2]));
            place.setLongitude(Double.parseDouble(field[3]));
            places.add(place);
        }
        return places;
    }
}
