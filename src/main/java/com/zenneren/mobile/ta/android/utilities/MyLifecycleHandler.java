package com.zenneren.mobile.ta.android.utilities;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Finishes the Google Mobile Ads activity when it resumes after a pause, so leaving an ad and
 * coming back closes it. The flag is touched only from lifecycle callbacks, which run on the main
 * thread.
 */
public class MyLifecycleHandler implements Application.ActivityLifecycleCallbacks {

  public boolean adActivityPending = false;

  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    // Any activity being created clears the flag, so a pause followed by a new screen does not
    // close the ad later.
    adActivityPending = false;
  }

  @Override
  public void onActivityStarted(Activity activity) {
    // No need for this overridden method.
  }

  @Override
  public void onActivityResumed(Activity activity) {
    if (activity != null) {
      Logger.i("adv", "onActivityResumed activity:" + activity + ",LocalClassName:" + activity.getLocalClassName());
      // getLocalClassName strips only this app's package prefix. A class from another package
      // keeps its full name, which is why this comparison matches.
      if ("com.google.android.gms.ads.AdActivity".equals(activity.getLocalClassName())
          && adActivityPending) {
        adActivityPending = false;
        // Close the ad activity when it is resumed after having been paused
        activity.finish();
      }
    }
  }

  @Override
  public void onActivityPaused(Activity activity) {

    if (activity != null) {
      Logger.i("adv", "onActivityPaused activity:" + activity + ",LocalClassName:" + activity.getLocalClassName());

      if ("com.google.android.gms.ads.AdActivity".equals(activity.getLocalClassName())) {
        adActivityPending = true;
      }
    }
  }

  @Override
  public void onActivityStopped(Activity activity) {
    // No need for this overridden method.
  }

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    // No need for this overridden method.
  }

  @Override
  public void onActivityDestroyed(Activity activity) {
    // No need for this overridden method.
  }
}
