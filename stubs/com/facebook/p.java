// Stand-in for the Facebook SDK's GraphRequest (a "me" request): answers on the main thread with
// the token's profile fields named by the "fields" parameter.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class p {
    private final a_2 token;
    private final Callback callback;
    private Bundle parameters = new Bundle();

    private p(a_2 token, Callback callback) {
        this.token = token;
        this.callback = callback;
    }

    /**
     * newMeRequest.
     */
    public static p a(a_2 token, Callback callback) {
        return new p(token, callback);
    }

    /**
     * setParameters.
     */
    public void a(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * executeAsync.
     */
    public void j() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (token == null) {
                callback.onCompleted(null, new Response(new i("No access token")));
                return;
            }

            try {
                callback.onCompleted(me(), new Response(null));
            } catch (JSONException e) {
                callback.onCompleted(null, new Response(new i(e.getMessage())));
            }
        });
    }

    /**
     * The id always, then each asked field the token holds; "picture.type(large)" asks for
     * picture, which comes as picture.data.url.
     */
    private JSONObject me() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("id", token.profile.getString("id"));

        for (String field : parameters.getString("fields", "").split(",")) {
            String name = field.trim().split("[.{]")[0];
            String value = token.profile.getString(name);
            if (value == null) {
                continue;
            }

            if (name.equals("picture")) {
                object.put(name, new JSONObject().put("data", new JSONObject().put("url", value)));
            } else {
                object.put(name, value);
            }
        }

        return object;
    }

    public interface Callback {
        void onCompleted(JSONObject object, Response response);
    }

    /**
     * GraphResponse.
     */
    public static class Response {
        private final i error;

        private Response(i error) {
            this.error = error;
        }

        /**
         * The error, null when the request succeeded.
         */
        public i a() {
            return error;
        }
    }
}
