/*
 * Immutable wrapper around one travel mode id, passed to onVehicleModeChanged.
 */
package com.calvebex.syrivo.lib.enums;

/** Travel mode or road-user type id (1 pedestrian, 2 cyclist, 3 motorist, 7 bus, 8-10 chosen in the UI). */
public class ModeType {
    public final int id;

    public ModeType(int id) {
        this.id = id;
    }
}
