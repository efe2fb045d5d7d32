/*
 * Confirms that the NFC card was accepted and ends the setup flow when Done is pressed. Done marks
 * the quest from QuestManager as active and stores it under "quest" in PreferenceStore before
 * finishing. Facebook users then go on to SocialFragment in this fragment's container, while
 * others make the host WelcomeFragment.Callback finish. Back goes to the activity's back handling.
 */
package com.gl.internal.presentation.ui.setup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gl.internal.domain.model.Notification;
import com.gl.internal.domain.model.Quest;
import com.gl.internal.glandroidapp.R;
import com.gl.internal.presentation.QuestManager;
import com.gl.internal.presentation.login.AuthType;
import com.gl.internal.presentation.ui.TransitionDirection;
import com.gl.internal.presentation.ui.base.BaseFragment;
import com.gl.internal.presentation.ui.screens.SocialFragment;
import com.gl.internal.presentation.ui.screens.WelcomeFragment;
import com.gl.internal.presentation.ui.views.transition.slide.SlideTransition;
import com.gl.internal.utils.ClickBindingListener;
import com.gl.internal.utils.PreferenceStore;

public class NfcSuccessFragment extends BaseFragment {

    ClickBindingListener buttonListener = new ClickBindingListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.done) {
                // Saving under "quest" overwrites the object that NfcConnectionFragment and
                // QrCodeFragment read when they build their payloads.
                Notification notification = QuestManager.getInstance().getValidQuest();
                notification.setActive(true);
                PreferenceStore.putObject("quest", notification);
                finishFlow();
            } else {
                getActivity().onBackPressed();
            }
        }
    };

    private void openNextScreen() {

        new SlideTransition(TransitionDirection.Left2Right).start(getContext());

        // getId() is this fragment's container id, so SocialFragment takes this screen's place;
        // the slide transition is started before the replace.
        getFragmentManager().beginTransaction().replace(getId(), SocialFragment.newInstance()).commit();
    }

    /**
     * The user stored under "user_info" is read only by finishFlow, to pick the next step.
     */
    public static NfcSuccessFragment newInstance(Quest user) {

        Bundle args = new Bundle();
        args.putParcelable("user_info", user);
        NfcSuccessFragment fragment = new NfcSuccessFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.f_nfc_success, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        buttonListener.bindClickById(view, R.id.done);
        buttonListener.bindClickById(view, R.id.back);
    }

    private void finishFlow() {
        Quest user = getArguments().getParcelable("user_info");

        // Only AuthType.FACEBOOK goes to the social screen; every other type ends the flow through
        // the host callback.
        if (user.getType() == AuthType.FACEBOOK) {
            openNextScreen();
        } else {
            findHost(WelcomeFragment.Callback.class).onFinished();
        }
    }
}
