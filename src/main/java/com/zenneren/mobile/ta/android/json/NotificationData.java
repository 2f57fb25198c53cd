/*
 * Holds one notification setting tied to a device and a route, mapped by Gson from snake_case JSON
 * keys onto camelCase fields. It implements Serializable, and each field is a primitive or String,
 * so Java serialization can write it whole.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NotificationData implements Serializable {
  
  /**
   * The id fields are primitives, so a missing key yields 0 rather than null.
   */
  @SerializedName("advmon_id")
  private int advMonId;
  
  @SerializedName("app_id")
  private int appId;
  
  @SerializedName("days_of_week")
  private String daysOfWeek;

  /**
   * Days and departure time stay as the raw strings from the JSON; no format is checked here.
   */
  @SerializedName("departure_time")
  private String departureTime;
  
  @SerializedName("device_id")
  private String deviceId;
  
  @SerializedName("route_id")
  private int routeId;
  
  @SerializedName("route_name")
  private String routeName;

  /**
   * Has no annotation, so its JSON key is "active" under Gson's default naming; it is false when
   * absent.
   */
  private boolean active;

  
  // Getters
  public int getAdvMonId() {
    return advMonId;
  }
  
  public int getAppId() {
    return appId;
  }
  
  public String getDaysOfWeek() {
    return daysOfWeek;
  }
  public String getDepartureTime() {
    return departureTime;
  }
  public String getDeviceId() {
    return deviceId;
  }
  public int getRouteId() {
    return routeId;
  }
  public String getRouteName() {
    return routeName;
  }
  public boolean isActive() {
    return active;
  }
  
  // Setters
  public void setActive(boolean active) {
    this.active = active;
  }
  public void setAdvMonId(int advMonId) {
    this.advMonId = advMonId;
  }
  
  public void setAppId(int appId) {
    this.appId = appId;
  }
  
  public void setDaysOfWeek(String daysOfWeek) {
    this.daysOfWeek = daysOfWeek;
  }
  public void setDepartureTime(String departureTime) {
    this.departureTime = departureTime;
  }
  public void setDeviceId(String deviceId) {
    this.deviceId = deviceId;
  }
  public void setRouteId(int routeId) {
    this.routeId = routeId;
  }
  public void setRouteName(String routeName) {
    this.routeName = routeName;
  }
}
