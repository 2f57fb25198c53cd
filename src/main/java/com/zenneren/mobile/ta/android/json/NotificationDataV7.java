/*
 * Wraps a list of NotificationData entries with a message string. ArrayList and its elements are
 * Serializable, so the wrapper can be serialized as a whole.
 */
package com.zenneren.mobile.ta.android.json;

import java.io.Serializable;
import java.util.ArrayList;

public class NotificationDataV7 implements Serializable {
  
  private ArrayList<NotificationData> advs;
  private String message;
  
  public ArrayList<NotificationData> getAdvs() {
    return advs;
  }
  public String getMessage() {
    return message;
  }
  
  public void setAdvs(ArrayList<NotificationData> advs) {
    this.advs = advs;
  }
  public void setMessage(String message) {
    this.message = message;
  }
}
