/*
 * Sends the system back press through the fragment tree first, and uses the default activity
 * behaviour only when no fragment handles it.
 */
package com.gl.internal.presentation.ui.base;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import java.util.List;

public class BaseActivity extends AppCompatActivity {

    public boolean hasBackHandler() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment f : fragments) {
                // Fragments without a view are skipped, and the search stops at the first one that
                // handles back.
                if (f instanceof BaseFragment && f.getView() != null && ((BaseFragment) f).handleBack()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        if (!hasBackHandler()) {
            super.onBackPressed();
        }
    }
}
