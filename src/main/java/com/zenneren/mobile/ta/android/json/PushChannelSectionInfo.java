package com.zenneren.mobile.ta.android.json;

import java.util.ArrayList;

public class PushChannelSectionInfo {
    private String id;
    private String name;
    private String icon;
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

    public ArrayList<PushChannel> getPushChannels() {
        return pushChannels;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setPushChannels(ArrayList<PushChannel> pushChannels) {
        this.pushChannels = pushChannels;
    }

    public boolean isDefaultExpanded() {
        return defaultExpanded;
    }

    public void setDefaultExpanded(boolean defaultExpanded) {
        this.defaultExpanded = defaultExpanded;
    }
}
