package com.zenneren.mobile.ta.android;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.example.android.app";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "partner";
  public static final int VERSION_CODE = 117;
  public static final String VERSION_NAME = "6.0";
}
