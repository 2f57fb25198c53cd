/*
 * Carries the options that DetailLayer nests under layer_parameters: HTML text and templates, a
 * template URL, a popover title, a refresh interval, two marker field strings and a tile server
 * string. Every field is a String or a boxed Integer, so each one is null whenever its key is
 * absent from the JSON. Nothing here fetches the URL, fills the template or checks any value; the
 * class only stores what Gson or the setters put in.
 */
package com.zenneren.mobile.ta.android.json.config;

import com.google.gson.annotations.SerializedName;

public class DetailLayerParameters {

    @SerializedName("legend_html_detail")
    private String legendHtmlDetail;

    @SerializedName("marker_popover_html_template")
    private String markerPopoverHtmlTemplate;

    @SerializedName("marker_popover_html_template_url")
    private String markerPopoverHtmlTemplateUrl;

    @SerializedName("marker_popover_title")
    private String markerPopoverTitle;

    /**
     * Boxed so a missing key stays null rather than 0; callers must null-check before unboxing, or
     * assigning it to an int throws NullPointerException.
     */
    @SerializedName("marker_refresh_interval_secs")
    private Integer markerRefreshIntervalSecs;

    /**
     * These two field names drop the word break that the key's underscore marks, so the Java name
     * and the JSON key differ; the annotation keeps the key fixed if the field is renamed.
     */
    @SerializedName("marker_ivr_field")
    private String markerivrField;

    @SerializedName("marker_tts_field")
    private String markerttsField;

    @SerializedName("tile_server")
    private String tileServer;

    public String getLegendHtmlDetail() {
        return legendHtmlDetail;
    }

    public String getMarkerPopoverHtmlTemplate() {
        return markerPopoverHtmlTemplate;
    }

    public String getMarkerPopoverHtmlTemplateUrl() {
        return markerPopoverHtmlTemplateUrl;
    }

    public String getMarkerPopoverTitle() {
        return markerPopoverTitle;
    }

    public Integer getMarkerRefreshIntervalSecs() {
        return markerRefreshIntervalSecs;
    }

    public String getMarkerivrField() {
        return markerivrField;
    }

    public String getMarkerttsField() {
        return markerttsField;
    }

    public String getTileServer() {
        return tileServer;
    }

    public void setLegendHtmlDetail(String legendHtmlDetail) {
        this.legendHtmlDetail = legendHtmlDetail;
    }

    public void setMarkerPopoverHtmlTemplate(String markerPopoverHtmlTemplate) {
        this.markerPopoverHtmlTemplate = markerPopoverHtmlTemplate;
    }

    public void setMarkerPopoverHtmlTemplateUrl(String markerPopoverHtmlTemplateUrl) {
        this.markerPopoverHtmlTemplateUrl = markerPopoverHtmlTemplateUrl;
    }

    public void setMarkerPopoverTitle(String markerPopoverTitle) {
        this.markerPopoverTitle = markerPopoverTitle;
    }

    public void setMarkerRefreshIntervalSecs(Integer markerRefreshIntervalSecs) {
        this.markerRefreshIntervalSecs = markerRefreshIntervalSecs;
    }

    public void setMarkerivrField(String markerivrField) {
        this.markerivrField = markerivrField;
    }

    public void setMarkerttsField(String markerttsField) {
        this.markerttsField = markerttsField;
    }

    public void setTileServer(String tileServer) {
        this.tileServer = tileServer;
    }
}
