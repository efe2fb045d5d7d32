// Stand-in for Firebase's FirebaseMessaging: topic subscriptions, kept in the stand-in's own
// SharedPreferences.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.provider.FirebaseInitProvider;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class a_2 {
    private static final String PREFERENCES = "com.google.firebase.messaging";
    private static final String KEY_TOPICS = "topics";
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
    public synchronized void a(String topic) {
        Context context = FirebaseInitProvider.context();
        Set<String> topics = new HashSet<>(subscribedTopics(context));
        topics.add(topic);
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putStringSet(KEY_TOPICS, topics).apply();
    }

    /**
     * The topics this device is subscribed to.
     */
    public static Set<String> subscribedTopics(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        return preferences.getStringSet(KEY_TOPICS, Collections.<String>emptySet());
    }
}
