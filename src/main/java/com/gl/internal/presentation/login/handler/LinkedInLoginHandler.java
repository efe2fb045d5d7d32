package com.gl.internal.presentation.login.handler;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import io.reactivex.Single;

import com.gl.internal.domain.model.Quest;
import com.gl.internal.glandroidapp.R;
import com.gl.internal.presentation.login.AuthType;
import com.gl.internal.utils.AppUtils;
import com.linkedin.platform.APIHelper;
import com.linkedin.platform.LISessionManager;
import com.linkedin.platform.errors.LIApiError;
import com.linkedin.platform.errors.LIAuthError;
import com.linkedin.platform.listeners.ApiListener;
import com.linkedin.platform.listeners.ApiResponse;
import com.linkedin.platform.listeners.AuthListener;
import com.linkedin.platform.utils.Scope;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class LinkedInLoginHandler implements LoginHandler {
    /**
     * Basic profile and email access, which cover the fields in the profile request.
     */
    private static final Scope SCOPE = Scope.build(Scope.R_BASICPROFILE, Scope.R_EMAILADDRESS);
    private FragmentActivity activity;

    LinkedInLoginHandler(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Reads pictureUrls.values[0]. Example: {"pictureUrls":{"values":["p"]}} gives "p"; an empty
     * array gives "" from optString.
     */
    private String extractPictureUrl(JSONObject jsonObject) {
        jsonObject = jsonObject.optJSONObject("pictureUrls");
        if (jsonObject == null) {
            return null;
        }

        JSONArray values = jsonObject.optJSONArray("values");
        if (values == null) {
            return null;
        }

        return values.optString(0);
    }

    /**
     * Reads the title of the first entry in positions.values. Example:
     * {"positions":{"values":[{"title":"Engineer"}]}} gives "Engineer"; any missing level gives
     * null.
     */
    private String extractJobTitle(JSONObject jsonObject) {
        jsonObject = jsonObject.optJSONObject("positions");
        if (jsonObject == null) {
            return null;
        }

        JSONArray values = jsonObject.optJSONArray("values");
        if (values == null) {
            return null;
        }

        jsonObject = values.optJSONObject(0);
        if (jsonObject == null) {
            return null;
        }

        return jsonObject.optString("title");
    }

    /**
     * Reads positions.values[0].company.name, and returns null when any level is missing.
     */
    private String extractCompany(JSONObject jsonObject) {
        jsonObject = jsonObject.optJSONObject("positions");
        if (jsonObject == null) {
            return null;
        }

        JSONArray values = jsonObject.optJSONArray("values");
        if (values == null) {
            return null;
        }

        jsonObject = values.optJSONObject(0);
        if (jsonObject == null) {
            return null;
        }

        jsonObject = jsonObject.optJSONObject("company");
        if (jsonObject == null) {
            return null;
        }

        return jsonObject.optString("name");
    }

    /**
     * Reads the location of the first position, positions.values[0].location.name; the top-level
     * location in the response is not used.
     */
    private String extractLocation(JSONObject jsonObject) {
        jsonObject = jsonObject.optJSONObject("positions");
        if (jsonObject == null) {
            return null;
        }

        JSONArray values = jsonObject.optJSONArray("values");
        if (values == null) {
            return null;
        }

        jsonObject = values.optJSONObject(0);
        if (jsonObject == null) {
            return null;
        }

        jsonObject = jsonObject.optJSONObject("location");
        if (jsonObject == null) {
            return null;
        }

        return jsonObject.optString("name");
    }


    @Override
    public Single<Quest> login() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("linkedin://you"));
        if (!AppUtils.isIntentResolvable(activity, intent)) {
            Toast.makeText(activity, R.string.login_google_linkedin_not_available, Toast.LENGTH_LONG).show();

            Quest quest = new Quest();
            quest.setType(AuthType.INVALID);

            return Single.just(quest);
        }

        return Single.create(emitter -> {
            LISessionManager.getInstance(activity).init(activity, SCOPE, new AuthListener() {
                @Override
                public void onAuthSuccess() {
                    // If the session is invalid after a successful authorisation, nothing is
                    // emitted and the Single stays pending.
                    if (LISessionManager.getInstance(activity).getSession().isValid()) {
                        // The response JSON uses camelCase keys such as firstName and
                        // publicProfileUrl, and the mapping below reads those names.
                        APIHelper.getInstance(activity).getRequest(activity,
                                "https://api.linkedin.com/v1/people/~:(id,first-name,last-name,formatted-name,date-of-birth,email-address,location,positions,public-profile-url,picture-urls::(original))",
                                new ApiListener() {
                            @Override
                            public void onApiSuccess(ApiResponse apiResponse) {
                                // getString throws JSONException when id, firstName, lastName,
                                // formattedName or publicProfileUrl is missing, which leads to
                                // INVALID. Email and the extracted fields are optional.
                                try {
                                    JSONObject jsonObject = apiResponse.getResponseDataAsJson();

                                    Quest quest = new Quest();
                                    quest.setId(jsonObject.getString("id"));
                                    quest.setType(AuthType.LINKED_IN);
                                    quest.setFirstName(jsonObject.getString("firstName"));
                                    quest.setLastName(jsonObject.getString("lastName"));
                                    quest.setFullName(jsonObject.getString("formattedName"));
                                    quest.setEmail(jsonObject.optString("emailAddress"));
                                    quest.setPictureUrl(extractPictureUrl(jsonObject));
                                    quest.setJobTitle(extractJobTitle(jsonObject));
                                    quest.setCompany(extractCompany(jsonObject));
                                    quest.setLocation(extractLocation(jsonObject));
                                    quest.setProfileUrl(jsonObject.getString("publicProfileUrl"));

                                    emitter.onSuccess(quest);
                                } catch (JSONException e) {
                                    Quest quest = new Quest();
                                    quest.setType(AuthType.INVALID);

                                    emitter.onSuccess(quest);

                                    Toast.makeText(activity, R.string.login_registration_failed, Toast.LENGTH_LONG).show();
                                }

                                // Clears the session after both a mapped and an unmapped response;
                                // the API-error path below does not clear it.
                                logout();
                            }

                            // A failed profile request emits INVALID and leaves the session in
                            // place.
                            @Override
                            public void onApiError(LIApiError error) {
                                Quest quest = new Quest();
                                quest.setType(AuthType.INVALID);

                                emitter.onSuccess(quest);

                                Toast.makeText(activity, R.string.login_connection_failed, Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }

                // An authorisation failure emits INVALID with a connection-failed toast.
                @Override
                public void onAuthError(LIAuthError error) {
                    Quest quest = new Quest();
                    quest.setType(AuthType.INVALID);

                    emitter.onSuccess(quest);

                    Toast.makeText(activity, R.string.login_connection_failed, Toast.LENGTH_LONG).show();
                }
            }, false);
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        // Passes every result to the SDK, which picks out its own authorisation response.
        LISessionManager.getInstance(activity).onActivityResult(activity, requestCode, resultCode, result);
    }

    @Override
    public void logout() {
        LISessionManager.getInstance(activity).clearSession();
    }
}
