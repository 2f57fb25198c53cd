/*
 * Collects the parameters for one query: an optional bounding box, lists of event types and record
 * types, and a page key for paging. Callers can fill the two type lists in place.
 */
package com.zenneren.mobile.ta.android.json.datalake;

import java.util.ArrayList;

public class DataLakeAPIRequest
{
    private BoundingBox boundingBox;
    private ArrayList<String> eventTypes;
    private String pageKey;
    private ArrayList<String> recordTypes;

    /**
     * Creates and stores an empty list the first time it is read while null, so callers can add to
     * the returned list directly. Later calls return that same list until a setter replaces it.
     */
    public ArrayList<String> getEventTypes()
    {
        if(this.eventTypes == null)
        {
            this.eventTypes = new ArrayList<String>();
        }
        return this.eventTypes;
    }

    public ArrayList<String> getRecordTypes()
    {
        if(this.recordTypes == null)
        {
            this.recordTypes = new ArrayList<String>();
        }
        return this.recordTypes;
    }

    public BoundingBox getBoundingBox()
    {
        return boundingBox;
    }

    public String getPageKey()
    {
        // Returns an empty string when no key was set, but the field itself stays null.
        if(pageKey == null) return "";

        return pageKey;
    }

    // setters
    public void setBoundingBox(BoundingBox boundingBox)
    {
        this.boundingBox = boundingBox;
    }

    public void setEventTypes(ArrayList<String> eventTypes)
    {
        this.eventTypes = eventTypes;
    }

    public void setPageKey(String pageKey)
    {
        this.pageKey = pageKey;
    }

    public void setRecordTypes(ArrayList<String> recordTypes)
    {
        this.recordTypes = recordTypes;
    }
}
