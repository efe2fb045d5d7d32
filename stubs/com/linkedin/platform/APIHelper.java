// Stand-in for the LinkedIn SDK's APIHelper: answers a profile request on the main thread from
// the session's profile, with only the fields it holds.
package com.linkedin.platform;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.linkedin.platform.errors.LIApiError;
import com.linkedin.platform.listeners.ApiListener;
import com.linkedin.platform.listeners.ApiResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class APIHelper {
    private static final APIHelper INSTANCE = new APIHelper();

    public static APIHelper getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * Without a valid session the listener gets an error.
     */
    public void getRequest(Activity activity, String url, ApiListener listener) {
        // The url is ignored and the answer is built from the session's stored profile, unlike the
        // LinkedIn SDK, which sends the request to LinkedIn's REST API.
        LISession session = LISessionManager.getInstance(activity).getSession();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!session.isValid()) {
                listener.onApiError(new LIApiError("No valid session"));
                return;
            }

            try {
                listener.onApiSuccess(new ApiResponse(profile(session.profile)));
            } catch (JSONException e) {
                listener.onApiError(new LIApiError(e.getMessage()));
            }
        });
    }

    /**
     * The plain fields under their own keys, the picture as pictureUrls.values[0] and the job as
     * positions.values[0] with title, company.name and location.name.
     */
    private static JSONObject profile(Bundle profile) throws JSONException {
        // The same fields come back whatever the url asks for, and only those the sign-in form
        // filled in.
        JSONObject object = new JSONObject();
        for (String key : new String[]{LinkedInAuthActivity.EXTRA_ID, LinkedInAuthActivity.EXTRA_FIRST_NAME,
                LinkedInAuthActivity.EXTRA_LAST_NAME, LinkedInAuthActivity.EXTRA_FORMATTED_NAME,
                LinkedInAuthActivity.EXTRA_EMAIL_ADDRESS, LinkedInAuthActivity.EXTRA_PUBLIC_PROFILE_URL}) {
            object.putOpt(key, profile.getString(key));
        }

        String pictureUrl = profile.getString(LinkedInAuthActivity.EXTRA_PICTURE_URL);
        if (pictureUrl != null) {
            object.put("pictureUrls", new JSONObject().put("values", new JSONArray().put(pictureUrl)));
        }

        JSONObject position = new JSONObject();
        position.putOpt("title", profile.getString(LinkedInAuthActivity.EXTRA_TITLE));
        String company = profile.getString(LinkedInAuthActivity.EXTRA_COMPANY);
        if (company != null) {
            position.put("company", new JSONObject().put("name", company));
        }
        String location = profile.getString(LinkedInAuthActivity.EXTRA_LOCATION);
        if (location != null) {
            position.put("location", new JSONObject().put("name", location));
        }
        if (position.length() > 0) {
            object.put("positions", new JSONObject().put("values", new JSONArray().put(position)));
        }

        return object;
    }
}
