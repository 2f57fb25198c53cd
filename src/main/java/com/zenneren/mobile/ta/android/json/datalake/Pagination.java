/*
 * Holds the address of the next page of search results, read-only.
 */
package com.zenneren.mobile.ta.android.json.datalake;

/**
 * Where the next page of search results is.
 */
public class Pagination {
    private String next;

    public String getNext() {
        return next;
    }
}
