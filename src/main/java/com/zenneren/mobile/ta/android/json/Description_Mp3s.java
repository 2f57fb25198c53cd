package com.zenneren.mobile.ta.android.json;

import java.io.Serializable;

/**
 * Carried inside route responses; no caller reads its members yet.
 */
public class Description_Mp3s implements Serializable {
}
