package com.zenneren.mobile.ta.android.json;

import java.io.Serializable;

/**
 * One sensor reading of a SensorData record; no caller reads its members yet.
 */
public class MaxWindDirection implements Serializable {
}
