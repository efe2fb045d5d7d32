// Stand-in for the Facebook SDK's login screen: a form for the profile fields, returned as
// extras with RESULT_OK; Back returns RESULT_CANCELED. The email field shows only when the email
// permission is asked for.
package com.facebook;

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

public class FacebookActivity extends Activity {
    /** The read permissions asked for (a string ArrayList). */
    public static final String EXTRA_PERMISSIONS = "permissions";

    public static final String EXTRA_ID = "id";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_FIRST_NAME = "first_name";
    public static final String EXTRA_LAST_NAME = "last_name";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_LINK = "link";
    public static final String EXTRA_PICTURE = "picture";
    /** A login error message; the login fails with it. */
    public static final String EXTRA_ERROR = "error";

    private final List<EditText> fields = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        List<String> keys = new ArrayList<>(Arrays.asList(EXTRA_ID, EXTRA_NAME, EXTRA_FIRST_NAME,
                EXTRA_LAST_NAME, EXTRA_LINK, EXTRA_PICTURE));
        List<String> permissions = getIntent().getStringArrayListExtra(EXTRA_PERMISSIONS);
        if (permissions != null && permissions.contains("email")) {
            keys.add(EXTRA_EMAIL);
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

        Button logIn = new Button(this);
        logIn.setText("Log in");
        logIn.setOnClickListener(v -> {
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
        form.addView(logIn);

        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(form);
        setContentView(scrollView);
    }
}
