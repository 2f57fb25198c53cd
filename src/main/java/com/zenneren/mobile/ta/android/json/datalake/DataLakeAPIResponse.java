/*
 * Holds one page of results: the hit list, paging data and a total count, with plain getters and
 * setters.
 */
package com.zenneren.mobile.ta.android.json.datalake;

import java.util.ArrayList;

public class DataLakeAPIResponse
{
    private ArrayList<DataLakeAPIHit> hits;
    private Pagination pagination;
    private int total;

    /**
     * Unlike the request's lists, this is never created on demand, so it returns null until
     * setHits is called.
     */
    public ArrayList<DataLakeAPIHit> getHits()
    {
        return hits;
    }

    public Pagination getPagination()
    {
        return pagination;
    }

    /**
     * An int that reads back as 0 if never set.
     */
    public int getTotal()
    {
        return total;
    }

    // setters
    public void setHits(ArrayList<DataLakeAPIHit> hits)
    {
        this.hits = hits;
    }

    public void setPagination(Pagination pagination)
    {
        this.pagination = pagination;
    }

    public void setTotal(int total)
    {
        this.total = total;
    }
}
