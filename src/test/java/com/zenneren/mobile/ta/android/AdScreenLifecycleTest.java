/*
 * Uses Robolectric activity controllers to check that the application closes an AdActivity resumed
 * after a pause, but leaves it open if another AdActivity was created while it was paused.
 */
package com.zenneren.mobile.ta.android;

import static org.junit.Assert.*;

import com.google.android.gms.ads.AdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The application's lifecycle handler closes a full-screen ad the user left and came back to. */
@RunWith(RobolectricTestRunner.class)
public class AdScreenLifecycleTest {
    @Test
    public void adScreenResumedAfterAPauseIsClosedUnlessAnotherScreenOpenedMeanwhile() {
        ActivityController<AdActivity> ad = Robolectric.buildActivity(AdActivity.class).setup();
        // A pause followed by a resume, with no other screen in between, is the case that must
        // finish.
        ad.pause().resume();
        assertTrue(ad.get().isFinishing());

        ActivityController<AdActivity> other = Robolectric.buildActivity(AdActivity.class).setup().pause();
        // This screen is only created, so a second AdActivity appears while the first one is
        // paused.
        Robolectric.buildActivity(AdActivity.class).create();
        other.resume();
        assertFalse(other.get().isFinishing());
    }
}
