package com.zenneren.mobile.ta.android.json;

public class PushType {
    private String type;
    private int count;

    public String getType() {
        return type;
    }

    public int getCount() {
        return count;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
