/*
 * Rounds a degree value to seven decimals; for example, 40.123456789 becomes 40.1234568.
 */
package app.syrivo.sdk.core.utils;

public final class CoordinateUtils {
    /** Keeps seven decimals, the precision the packets carry (1e-7 degree units). */
    public static double normalize(double value) {
        return Math.round(value * 1E7) / 1E7;
    }
}
