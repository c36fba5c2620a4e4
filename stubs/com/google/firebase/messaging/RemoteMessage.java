// Stand-in for Firebase Cloud Messaging's message (com.google.firebase.messaging), which is not in the build: what a received push holds; none arrives here.
package com.google.firebase.messaging;

import java.util.Map;

public abstract class RemoteMessage {
    public abstract String getFrom();

    public abstract Map<String, String> getData();

    public abstract Notification getNotification();

    public abstract static class Notification {
        public abstract String getTitle();

        public abstract String getBody();
    }
}
