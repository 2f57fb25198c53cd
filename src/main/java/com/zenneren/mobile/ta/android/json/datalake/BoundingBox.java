/*
 * Holds two DataLakeAPIPoint corners, top-left and bottom-right, as a mutable pair with plain
 * getters and setters and no check on how the corners relate.
 */
package com.zenneren.mobile.ta.android.json.datalake;

public class BoundingBox {
    private DataLakeAPIPoint bottomRight;
    private DataLakeAPIPoint topLeft;

    public DataLakeAPIPoint getBottomRight() {
        return bottomRight;
    }

    public DataLakeAPIPoint getTopLeft() {
        return topLeft;
    }

    public void setBottomRight(DataLakeAPIPoint bottomRight) {
        this.bottomRight = bottomRight;
    }

    public void setTopLeft(DataLakeAPIPoint topLeft) {
        this.topLeft = topLeft;
    }
}
