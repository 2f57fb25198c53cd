/*
 * Names a marker to open by its layer id and marker id, both read from snake_case JSON keys and
 * null when missing.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

public class OpenMarker {
  @SerializedName("layer_id")
  private String layerId;
  
  @SerializedName("marker_id")
  private String markerId;

  public String getLayerId() {
    return layerId;
  }
  
  public String getMarkerId() {
    return markerId;
  }

  public void setLayerId(String layerId) {
    this.layerId = layerId;
  }
  
  public void setMarkerId(String markerId) {
    this.markerId = markerId;
  }
}
