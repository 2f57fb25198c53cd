package com.zenneren.mobile.ta.android.json.datalake;

public class Pagination {
    private String next;

    public String getNext() {
        return next;
    }

    public void setNext(String next) {
        this.next = next;
    }
}
