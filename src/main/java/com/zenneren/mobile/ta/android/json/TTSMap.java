/*
 * A read-only key and value pair with no setters, so both fields are filled only reflectively.
 */
package com.zenneren.mobile.ta.android.json;

/**
 * One entry of the text-to-speech table: a text and what is spoken for it.
 */
public class TTSMap {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
