// Stand-in for the LinkedIn SDK's APIHelper: answers a profile request on the main thread from
// the session's profile, with only the fields it holds.
package com.c.b;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();

    /**
     * getInstance.
     */
    public static a_2 a(Context context) {
        return INSTANCE;
    }

    /**
     * getRequest: without a valid session the listener gets an error.
     */
    public void a(Activity activity, String url, com.c.b.c.a_2 listener) {
        Session session = d_2.a(activity).a();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!session.b()) {
                listener.a(new com.c.b.a.b_2("No valid session"));
                return;
            }

            try {
                listener.a(new com.c.b.c.b_2(profile(session.profile)));
            } catch (JSONException e) {
                listener.a(new com.c.b.a.b_2(e.getMessage()));
            }
        });
    }

    /**
     * The plain fields under their own keys, the picture as pictureUrls.values[0] and the job as
     * positions.values[0] with title, company.name and location.name.
     */
    private static JSONObject profile(Bundle profile) throws JSONException {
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
