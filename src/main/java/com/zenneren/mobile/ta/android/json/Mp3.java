/*
 * Wraps one audio reference string, set once at construction and never changed afterwards.
 */
package com.zenneren.mobile.ta.android.json;

import java.io.Serializable;

/**
 * An audio file of an alert.
 */
public class Mp3 implements Serializable {
    private String mp3;

    public Mp3(String mp3) {
        this.mp3 = mp3;
    }

    public String getMp3() {
        return mp3;
    }
}
