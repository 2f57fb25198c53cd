/*
 * Carries a response message, an optional OpenMarker and a route id, read from the JSON keys
 * "msg", "open_marker" and "route_id".
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

public class NotificationResponse {
  private String msg;
  
  @SerializedName("open_marker")
  private OpenMarker openMarker;
  
  /**
   * Boxed Integer, so a response without "route_id" gives null instead of 0.
   */
  @SerializedName("route_id")
  private Integer routeId;
  
  public String getMsg() {
    return msg;
  }
  
  public OpenMarker getOpenMarker() {
    return openMarker;
  }
  
  public Integer getRouteId() {
    return routeId;
  }
  
  public void setMsg(String msg) {
    this.msg = msg;
  }
  
  public void setOpenMarker(OpenMarker openMarker) {
    this.openMarker = openMarker;
  }
  
  public void setRouteId(Integer routeId) {
    this.routeId = routeId;
  }
}
