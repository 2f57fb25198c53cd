/*
 * A mutable pair of a channel type and a count. Until they are set, type is null and count is 0.
 */
package com.zenneren.mobile.ta.android.json;

/**
 * How many push channels there are of one type.
 */
public class PushType {
    private String type;
    private int count;

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
