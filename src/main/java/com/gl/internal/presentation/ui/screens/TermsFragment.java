/*
 * Terms screen whose accept and reject buttons report to the host TermsListener, which is found
 * through findHost on each click.
 */
package com.gl.internal.presentation.ui.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gl.internal.glandroidapp.R;
import com.gl.internal.presentation.ui.base.BaseFragment;
import com.gl.internal.utils.ClickBindingListener;

public class TermsFragment extends BaseFragment {

    /**
     * MainFragment implements this by storing the acceptance or by finishing the activity.
     */
    public interface TermsListener {
        void onTermsAccepted();
        void onTermsRejected();
    }

    public static TermsFragment newInstance() {
        return new TermsFragment();
    }

    private ClickBindingListener clickListener = new ClickBindingListener() {
        @Override
        public void onClick(View target) {
            // Only the two bound ids are handled; any other id does nothing.
            switch (target.getId()) {
                case R.id.accept: {
                    // The host is looked up on each click, so it follows the current parent chain.
                    findHost(TermsListener.class).onTermsAccepted();
                    break;
                }
                case R.id.reject: {
                    findHost(TermsListener.class).onTermsRejected();
                    break;
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.f_terms, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        clickListener.bindClickById(view, R.id.accept);
        clickListener.bindClickById(view, R.id.reject);
    }
}
