// Stand-in for Firebase's RemoteMessage: the data of a received message.
package com.google.firebase.messaging;

import java.util.Map;

public class d_2 {
    private final Map<String, String> data;

    public d_2(Map<String, String> data) {
        this.data = data;
    }

    public Map<String, String> getData() {
        return data;
    }
}
