// Stand-in for the Facebook SDK's CallbackManager: hands each activity result to the callback
// registered for its request code.
package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class e {
    private final Map<Integer, Callback> callbacks = new HashMap<>();

    public void register(int requestCode, Callback callback) {
        callbacks.put(requestCode, callback);
    }

    /**
     * onActivityResult: results with a request code nobody registered are left alone.
     */
    public void a(int requestCode, int resultCode, Intent data) {
        Callback callback = callbacks.get(requestCode);
        if (callback != null) {
            callback.onActivityResult(resultCode, data);
        }
    }

    public interface Callback {
        void onActivityResult(int resultCode, Intent data);
    }

    /**
     * CallbackManager.Factory.
     */
    public static class a_2 {
        public static e a() {
            return new e();
        }
    }
}
