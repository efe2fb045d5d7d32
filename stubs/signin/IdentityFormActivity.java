// Stand-in part shared by the sign-in SDKs' screens (Facebook, Google, LinkedIn): a form for the identity
// fields, returned as extras with RESULT_OK; Back returns RESULT_CANCELED.
package signin;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

public class IdentityFormActivity extends Activity {

    private final List<EditText> fields = new ArrayList<>();

    /**
     * One field per extra key; the button returns the filled ones.
     */
    protected void showForm(List<String> keys, String action) {
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        for (String key : keys) {
            EditText field = new EditText(this);
            field.setHint(key);
            field.setTag(key);
            form.addView(field);
            fields.add(field);
        }

        Button done = new Button(this);
        done.setText(action);
        done.setOnClickListener(v -> {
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
        form.addView(done);

        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(form);
        setContentView(scrollView);
    }
}
