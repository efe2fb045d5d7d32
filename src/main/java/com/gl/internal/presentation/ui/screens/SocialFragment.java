/*
 * Screen at the end of the flow. Back, home and the system back press all report to the host
 * WelcomeFragment.Callback through finishFlow. A like button opens a Facebook page. The app first
 * checks that some app can handle the page intent, and shows a toast when none can.
 */
package com.gl.internal.presentation.ui.screens;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.gl.internal.glandroidapp.R;
import com.gl.internal.presentation.ui.base.BaseFragment;
import com.gl.internal.utils.AppUtils;
import com.gl.internal.utils.ClickBindingListener;
import com.gl.internal.utils.FacebookIntentFactory;

public class SocialFragment extends BaseFragment {

    public static SocialFragment newInstance() {
        return new SocialFragment();
    }

    /**
     * Both bound views, back and home, end up in finishFlow.
     */
    private ClickBindingListener clickListener = new ClickBindingListener() {
        @Override
        public void onClick(View target) {
            switch (target.getId()) {
                default: {
                    finishFlow();
                    break;
                }
            }
        }
    };

    private void finishFlow() {
        // Any host that implements WelcomeFragment.Callback, such as MainFragment, ends the flow.
        findHost(WelcomeFragment.Callback.class).onFinished();
    }

    @Override
    public boolean shouldInterceptBack() {
        finishFlow();
        // Returning true consumes the press, so no back stack is popped after the flow finishes.
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.f_social, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        clickListener.bindClickById(view, R.id.back);
        clickListener.bindClickById(view, android.support.design.R.id.home);

        View likeBtn = view.findViewById(R.id.like);
        likeBtn.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.ic_fb_like));
        likeBtn.setOnClickListener(v -> {
            Intent intent = FacebookIntentFactory.createPageIntent(
                    getContext().getPackageManager(),
                    getString(R.string.fb_like_page_id),
                    getString(R.string.fb_like_page));

            FragmentActivity activity = getActivity();
            // startActivity throws ActivityNotFoundException when no app handles the intent, so
            // resolution is checked first.
            if (AppUtils.isIntentResolvable(activity, intent)) {
                startActivity(intent);
            } else {
                Toast.makeText(activity, R.string.login_facebook_not_available, Toast.LENGTH_LONG).show();
            }
        });
    }
}
