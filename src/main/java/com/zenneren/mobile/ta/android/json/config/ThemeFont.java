/*
 * Holds a theme's font settings, bound by Gson to snake_case keys: three integer sizes for body,
 * footnote and title text and two font family names. Sizes are primitive ints, so a missing key
 * gives 0 rather than null, while family names stay null when absent. It is Serializable, like
 * ThemeColor, so it can travel inside ConfigTheme.
 */
package com.zenneren.mobile.ta.android.json.config;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ThemeFont implements Serializable {

    /**
     * A fractional JSON number such as 14.5 makes Gson's int parsing fail instead of rounding, and
     * the same holds for the other two sizes.
     */
    @SerializedName("body_font_size")
    private int bodyFontSize;

    @SerializedName("footnote_font_size")
    private int footnoteFontSize;

    @SerializedName("primary_font_family")
    private String primaryFontFamily;

    @SerializedName("secondary_font_family")
    private String secondaryFontFamily;

    @SerializedName("title_font_size")
    private int titleFontSize;

    public int getBodyFontSize() {
        return bodyFontSize;
    }

    public int getFootnoteFontSize() {
        return footnoteFontSize;
    }

    public String getPrimaryFontFamily() {
        return primaryFontFamily;
    }

    public String getSecondaryFontFamily() {
        return secondaryFontFamily;
    }

    public int getTitleFontSize() {
        return titleFontSize;
    }

    public void setBodyFontSize(int bodyFontSize) {
        this.bodyFontSize = bodyFontSize;
    }

    public void setFootnoteFontSize(int footnoteFontSize) {
        this.footnoteFontSize = footnoteFontSize;
    }

    public void setPrimaryFontFamily(String primaryFontFamily) {
        this.primaryFontFamily = primaryFontFamily;
    }

    public void setSecondaryFontFamily(String secondaryFontFamily) {
        this.secondaryFontFamily = secondaryFontFamily;
    }

    public void setTitleFontSize(int titleFontSize) {
        this.titleFontSize = titleFontSize;
    }
}
