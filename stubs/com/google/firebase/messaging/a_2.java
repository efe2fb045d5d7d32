// Stand-in for Firebase's FirebaseMessaging: topic subscription, with no messaging service here to
// keep it.
package com.google.firebase.messaging;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();

    /**
     * getInstance.
     */
    public static a_2 a() {
        return INSTANCE;
    }

    /**
     * subscribeToTopic.
     */
    public void a(String topic) {
    }
}
