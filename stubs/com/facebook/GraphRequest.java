// Stand-in for the Facebook SDK's GraphRequest (a "me" request): answers on the main thread with
// the token's profile fields named by the "fields" parameter.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    private final AccessToken token;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken token, GraphJSONObjectCallback callback) {
        this.token = token;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) {
        return new GraphRequest(token, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * No network call is made and nothing is returned; the SDK's executeAsync returns a
     * GraphRequestAsyncTask.
     */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (token == null) {
                callback.onCompleted(null, new GraphResponse(new FacebookException("No access token")));
                return;
            }

            try {
                callback.onCompleted(me(), new GraphResponse(null));
            } catch (JSONException e) {
                callback.onCompleted(null, new GraphResponse(new FacebookException(e.getMessage())));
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

            // Only url is put under data; the Graph API also sends is_silhouette there.
            if (name.equals("picture")) {
                object.put(name, new JSONObject().put("data", new JSONObject().put("url", value)));
            } else {
                object.put(name, value);
            }
        }

        return object;
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }
}
