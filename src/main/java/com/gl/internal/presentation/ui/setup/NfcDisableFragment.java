/*
 * Tells the user that NFC is off and offers a button that opens the NFC settings, plus a back
 * button. Each onResume checks NFC availability, so coming back from settings with NFC enabled
 * replaces this screen in R.id.content with NfcConnectionFragment for the same "user_info" user.
 */
package com.gl.internal.presentation.ui.setup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gl.internal.domain.model.Quest;
import com.gl.internal.glandroidapp.R;
import com.gl.internal.presentation.ui.base.BaseFragment;
import com.gl.internal.services.nfc.NfcAvailability;
import com.gl.internal.services.nfc.NfcService;
import com.gl.internal.utils.ClickBindingListener;

public class NfcDisableFragment extends BaseFragment {

    ClickBindingListener buttonListener = new ClickBindingListener() {
        @Override
        public void onClick(View v) {
            // Any bound view other than the settings button, here only R.id.back, acts as back.
            if (v.getId() != R.id.settings) {
                getActivity().onBackPressed();
            } else {
                NfcService.openNfcSettingsIfNeeded(getActivity());
            }
        }
    };

    public static NfcDisableFragment newInstance(Quest user) {
        Bundle args = new Bundle();
        args.putParcelable("user_info", user);
        NfcDisableFragment fragment = new NfcDisableFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.f_nfc_disable, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so if NFC is already enabled the screen is
        // swapped out at once.
        if (NfcService.getNfcAvailability(getActivity()) == NfcAvailability.Enable) {

            Quest user = getArguments().getParcelable("user_info");
            getFragmentManager().beginTransaction()
                    .replace(R.id.content, NfcConnectionFragment.newInstance(user))
                    .commit();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Both buttons share one listener, which tells them apart by view id.
        buttonListener.bindClickById(view, R.id.settings);
        buttonListener.bindClickById(view, R.id.back);
    }
}
