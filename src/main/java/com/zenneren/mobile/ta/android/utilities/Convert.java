/*
 * dpToPx multiplies by the shared density and rounds to the nearest pixel; e.g. 10 dp at density
 * 2.75 gives 27.5, rounded to 28 px.
 */
package com.zenneren.mobile.ta.android.utilities;

/**
 * Unit conversion for layout sizes. Screens store the display density in mDensity when they start;
 * until then a density of 1 is used.
 */
public class Convert {
    public static float mDensity = 1f;

    public static int dpToPx(int dp) {
        return Math.round(dp * mDensity);
    }
}
