/*
 * The constructor fixes the world width in pixels, tileSize × 2^zoom, and the tile's top-left
 * pixel; latLngToPoint then subtracts that origin, so points outside the tile come out negative or
 * beyond tileSize.
 */
package com.zenneren.mobile.ta.android.utilities;

/**
 * Projects coordinates to pixels of one map tile (Web Mercator, tile x/y at zoom), so routes and
 * tracks can be drawn onto the tile's canvas.
 */
public class TileProjection {
    private final int tileSize;
    private final double originX, originY, worldSize;

    public TileProjection(int tileSize, int x, int y, int zoom) {
        this.tileSize = tileSize;
        this.worldSize = (double) tileSize * (1 << zoom);
        this.originX = (double) x * tileSize;
        this.originY = (double) y * tileSize;
    }

    /**
     * Writes the pixel of (lat, lng) within this tile into out.
     */
    public void latLngToPoint(double lat, double lng, DoublePoint out) {
        double sin = Math.sin(Math.toRadians(lat));
        out.x = (lng / 360 + 0.5) * worldSize - originX;
        // At latitude 0 the log term is 0, so y is worldSize/2 − originY; e.g. zoom 1 with 256 px
        // tiles and tile y 1 gives 256 − 256 = 0.
        out.y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize - originY;
    }

    public static class DoublePoint {
        public double x, y;

        public DoublePoint(double x, double y) {
            this.x = x;
            this.y = y;
        }
    }
}
