/*
 * Pairs a ThemeColor with a ThemeFont; each is null until set, and since all three types are
 * Serializable, the whole theme can go through Java serialization.
 */
package com.zenneren.mobile.ta.android.json.config;

import java.io.Serializable;

public class ConfigTheme implements Serializable {

    private ThemeColor color;

    private ThemeFont font;

    public ThemeColor getColor() {
        return color;
    }

    public ThemeFont getFont() {
        return font;
    }

    public void setColor(ThemeColor color) {
        this.color = color;
    }

    public void setFont(ThemeFont font) {
        this.font = font;
    }

}
