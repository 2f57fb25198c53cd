/*
 * Stand-in for Google Mobile Ads' full-screen ad activity (the ads service is not rebuilt): an empty
 * screen under the library's class name, which MyApplication's lifecycle handler looks for.
 */
package com.google.android.gms.ads;

import android.app.Activity;

public class AdActivity extends Activity {
}
