/*
 * Stand-in for the device's Play services host behind Firebase Cloud Messaging: it hands out a
 * registration token for this install (made once, random) without a Firebase project.
 */
package com.zenneren.stubs;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

import java.util.UUID;

@Implements(FirebaseMessaging.class)
public class ShadowFirebaseMessaging {
    private static FirebaseMessaging instance;
    private static final String TOKEN = UUID.randomUUID().toString().replace("-", "");

    @Implementation
    protected static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = Shadow.newInstanceOf(FirebaseMessaging.class);
        }
        return instance;
    }

    /**
     * Always succeeds at once with one fixed token; FCM fetches it from its backend and can fail.
     */
    @Implementation
    protected Task<String> getToken() {
        return Tasks.forResult(TOKEN);
    }
}
