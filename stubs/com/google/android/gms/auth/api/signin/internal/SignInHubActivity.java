// Stand-in for Google Sign-In's sign-in screen: a form for the account fields, returned as extras
// with RESULT_OK; Back returns RESULT_CANCELED. The email field shows only for the "email" scope,
// the name and photo fields only for the "profile" scope.
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SignInHubActivity extends Activity {
    /** The scopes asked for (a string ArrayList). */
    public static final String EXTRA_SCOPES = "scopes";

    public static final String EXTRA_ID = "id";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_DISPLAY_NAME = "display_name";
    public static final String EXTRA_GIVEN_NAME = "given_name";
    public static final String EXTRA_FAMILY_NAME = "family_name";
    public static final String EXTRA_PHOTO_URL = "photo_url";

    private final List<EditText> fields = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        List<String> keys = new ArrayList<>(Arrays.asList(EXTRA_ID));
        List<String> scopes = getIntent().getStringArrayListExtra(EXTRA_SCOPES);
        if (scopes != null && scopes.contains("email")) {
            keys.add(EXTRA_EMAIL);
        }
        if (scopes != null && scopes.contains("profile")) {
            keys.addAll(Arrays.asList(EXTRA_DISPLAY_NAME, EXTRA_GIVEN_NAME, EXTRA_FAMILY_NAME, EXTRA_PHOTO_URL));
        }

        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        for (String key : keys) {
            EditText field = new EditText(this);
            field.setHint(key);
            field.setTag(key);
            form.addView(field);
            fields.add(field);
        }

        Button signIn = new Button(this);
        signIn.setText("Sign in");
        signIn.setOnClickListener(v -> {
            Intent data = new Intent();
            for (EditText field : fields) {
                String text = field.getText().toString().trim();
                if (!text.isEmpty()) {
                    data.putExtra((String) field.getTag(), text);
                }
            }
            setResult(RESULT_OK, data);
            finish();
        });
        form.addView(signIn);

        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(form);
        setContentView(scrollView);
    }
}
