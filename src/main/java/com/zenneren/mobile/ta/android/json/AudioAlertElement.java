/*
 * Plain data holder for one audio alert: a text description, an alert ID, a TTS file name, an
 * audio URL, a long timestamp and an integer cluster group. Every field is read and written only
 * through its getter and setter.
 */
package com.zenneren.mobile.ta.android.json;

public class AudioAlertElement {

    private String description;
    private String alertID;
    private String ttsFileName;
    private String audioUrl;
    /**
     * Stays 0 until setPlayedTimestamp is called.
     */
    private long playedTimestamp;
    private int clustergroup;

    /**
     * Sets playedTimestamp and clustergroup to 0, the values Java already gives by default; Gson
     * uses this no-arg constructor, so these fields stay 0 when their keys are absent.
     */
    public AudioAlertElement()
    {
        playedTimestamp =0;
        clustergroup = 0;
    }

    public String getAlertID() {
        return alertID;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public int getClustergroup() {
        return clustergroup;
    }

    public String getDescription() {
        return description;
    }

    public long getPlayedTimestamp() {
        return playedTimestamp;
    }

    public String getTtsFileName() {
        return ttsFileName;
    }

    public void setAlertID(String alertID) {
        this.alertID = alertID;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setClustergroup(int clustergroup) {
        this.clustergroup = clustergroup;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPlayedTimestamp(long playedTimestamp) {
        this.playedTimestamp = playedTimestamp;
    }

    public void setTtsFileName(String ttsFileName) {
        this.ttsFileName = ttsFileName;
    }
}
