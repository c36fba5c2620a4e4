// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging), which is not in the build: there is no push service here, so no token is issued and no topic is subscribed.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.io.IOException;

public class FirebaseMessaging {
    private static final FirebaseMessaging instance = new FirebaseMessaging();

    private FirebaseMessaging() {
    }

    /**
     * Throws IllegalStateException until FirebaseApp.initializeApp has run.
     */
    public static FirebaseMessaging getInstance() {
        FirebaseApp.getInstance();
        return instance;
    }

    public Task<String> getToken() {
        return Tasks.forException(new IOException("No push service is reachable"));
    }

    public Task<Void> subscribeToTopic(String topic) {
        return Tasks.forException(new IOException("No push service is reachable to subscribe to " + topic));
    }
}
