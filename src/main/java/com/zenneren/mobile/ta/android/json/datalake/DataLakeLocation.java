/*
 * Wraps the main location, a LocationMain, of one search hit, read-only.
 */
package com.zenneren.mobile.ta.android.json.datalake;

/**
 * The locations of a search hit.
 */
public class DataLakeLocation {
    private LocationMain main;

    public LocationMain getMain() {
        return main;
    }
}
