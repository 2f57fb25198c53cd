/*
 * Holds one channel's details. Only id and enabled have setters, so title, type, order and
 * defaultValue keep the values they were loaded with.
 */
package com.zenneren.mobile.ta.android.json;

/**
 * A push channel a user can subscribe to.
 */
public class PushChannel {
    private String id;
    private String title;
    private String type;
    private int order;
    private boolean enabled;
    private boolean defaultValue;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public int getOrder() {
        return order;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Changes only enabled, so defaultValue stays as loaded and the two can be compared.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isDefaultValue() {
        return defaultValue;
    }
}
