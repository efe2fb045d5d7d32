// Stand-in for Firebase's FirebaseMessaging: topic subscription, with no messaging service here to
// keep it.
package com.google.firebase.messaging;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /**
     * Does nothing here, unlike Firebase, which subscribes through its servers and returns a Task.
     */
    public void subscribeToTopic(String topic) {
    }
}
