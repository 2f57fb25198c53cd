package com.zenneren.mobile.ta.android.json;

/**
 * A camera in the user's My511 list: the same record as the FavCamera entries that are posted.
 */
public class My511Camera extends FavCamera {
}
