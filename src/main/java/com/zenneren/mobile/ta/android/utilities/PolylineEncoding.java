package com.zenneren.mobile.ta.android.utilities;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Encoded polyline format: coordinates scaled by 1e5, stored as deltas from the previous point,
 * and written as 5-bit chunks offset by 63 into printable ASCII.
 */
public class PolylineEncoding {

  /**
   * Encodes a latitude or longitude value and appends the encode value to the provided String
   * builder
   */
  public static void appendEncodedValue(long value, StringBuffer sb) {

    // Shift left and invert negatives so the sign sits in the lowest bit: -1 becomes -2, then 1,
    // and +1 becomes 2. Small values of either sign stay short.
    value = value << 1;
    if (value < 0) {
      value = ~value;
    }

    // Emit the low 5 bits with 0x20 set while more bits follow. For example, 0 gives '?', 1 gives
    // 'A' and -1 gives '@'.
    while (value >= 32) {
      long next5bits = 32 | (value & 31);
      sb.append(Character.toChars((int) (next5bits) + 63));
      value = value >> 5;
    }

    sb.append(Character.toChars((int) (value) + 63));
  }

  /**
   * Decodes a set of LatLng points that have been encoded with the encoded polyline algorithm.
   */
  public static List<LatLng> decode(String encodedString) {
    int index = 0;
    // Every point takes at least two characters, so half the length bounds the number of points.
    List<LatLng> locations = new ArrayList<LatLng>(encodedString.length() / 2);
    int lat = 0;
    int lng = 0;

    while (index < encodedString.length()) {
      // Decode the next latitude
      int shift = 0;
      // Starting at 1 and subtracting an extra 1 per chunk yields the standard value. Each
      // continuation chunk adds 31 too much at its shift, and this telescopes against the next
      // chunk's -1 and the initial 1.
      int result = 1;
      int chunk;
      while (true) {
        chunk = encodedString.charAt(index++) - 63 - 1;
        result += chunk << shift;
        shift += 5;
        // Stops at a chunk without the 0x20 flag, or at the end of input so a cut-off value does
        // not read past the string.
        if (chunk < 0x1f || index >= encodedString.length()) {
          break;
        }
      }
      // Undo the sign folding: an odd value means negative, so 1 decodes to -1 and 2 to +1.
      lat += (result & 1) != 0 ? ~(result >> 1) : (result >> 1);

      // Decode the next longitude; a missing value leaves it unchanged
      result = 1;
      if (index < encodedString.length()) {
        shift = 0;
        while (true) {
          chunk = encodedString.charAt(index++) - 63 - 1;
          result += chunk << shift;
          shift += 5;
          if (chunk < 0x1f || index >= encodedString.length()) {
            break;
          }
        }
      }
      lng += (result & 1) != 0 ? ~(result >> 1) : (result >> 1);

      // Coordinates accumulate as int counts of 1e-5 degrees, so 3850000 becomes 38.5.
      double latitude = lat * 1.0E-5;
      double longitude = lng * 1.0E-5;
      locations.add(new LatLng(latitude, longitude));
    }

    return locations;
  }

  /**
   * Encodes a set of LatLng points with the encoded polyline algorithm.
   */
  public static String encode(List<LatLng> latLngList) {
    StringBuffer sb = new StringBuffer();
    long prevLat = 0, prevLng = 0;

    for (LatLng point : latLngList) {
      // Round to the nearest 1e-5 step. The first point's delta is taken from 0, 0, so it carries
      // the absolute value.
      long lat = Math.round(point.latitude * 1.0E5);
      long lng = Math.round(point.longitude * 1.0E5);

      // Latitude is written before longitude for every point, and decode reads them in that order.
      appendEncodedValue(lat - prevLat, sb);
      appendEncodedValue(lng - prevLng, sb);

      prevLat = lat;
      prevLng = lng;
    }

    return sb.toString();
  }

  /**
   * Encodes an array of LatLng points with the encoded polyline algorithm.
   */
  public static String encode(LatLng[] latLngNumbers) {
    return encode(Arrays.asList(latLngNumbers));
  }

}
