/*
 * Groups channels under one named section with an icon. Only the expanded flag can be changed
 * after loading.
 */
package com.zenneren.mobile.ta.android.json;

import java.util.ArrayList;

/**
 * A section of push channels of one type.
 */
public class PushChannelSectionInfo {
    private String id;
    private String name;
    private String icon;
    /**
     * Starts as an empty list, so a section without channels yields an empty list unless the data
     * sets the field to null.
     */
    private ArrayList<PushChannel> pushChannels = new ArrayList<>();
    private boolean defaultExpanded;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * Returns the list itself, not a copy, so caller changes alter this section.
     */
    public ArrayList<PushChannel> getPushChannels() {
        return pushChannels;
    }

    public boolean isDefaultExpanded() {
        return defaultExpanded;
    }

    public void setDefaultExpanded(boolean defaultExpanded) {
        this.defaultExpanded = defaultExpanded;
    }
}
