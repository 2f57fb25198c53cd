/*
 * Wraps android.util.Log so that debug, info and error messages are written only when the
 * configuration flag "enable_logger" reads true (it defaults to false) and both tag and content
 * are non-null; otherwise each call does nothing.
 */
package com.zenneren.mobile.ta.android.utilities;

import android.util.Log;

import com.zenneren.mobile.ta.android.TAConfigurations;

public class Logger {

  public static void d(String tag, String content) {
    if (TAConfigurations.getBoolean("enable_logger", false)) {
      if(tag != null && content != null) {
        Log.d(tag, content);
      }
    }
  }

  public static void i(String tag, String content) {
    if (TAConfigurations.getBoolean("enable_logger", false)) {
      if(tag != null && content != null) {
        Log.i(tag, content);
      }
    }
  }

  public static void e(String tag, String content) {
    if (TAConfigurations.getBoolean("enable_logger", false)) {
      if(tag != null && content != null) {
        Log.e(tag, content);
      }
    }
  }
}
