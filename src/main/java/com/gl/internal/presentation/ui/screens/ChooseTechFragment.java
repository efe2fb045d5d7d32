/*
 * Lets the user pick NFC or QR code for the next setup step, and passes the Quest from its
 * arguments on to that step. The NFC choice opens the connection screen or the disabled-NFC
 * screen, depending on the NFC state read in onCreate. Each step replaces this screen in the same
 * container, with a back-stack entry and a right-to-left slide.
 */
package com.gl.internal.presentation.ui.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gl.internal.domain.model.Quest;
import com.gl.internal.glandroidapp.R;
import com.gl.internal.presentation.ui.TransitionDirection;
import com.gl.internal.presentation.ui.base.BaseFragment;
import com.gl.internal.presentation.ui.setup.NfcConnectionFragment;
import com.gl.internal.presentation.ui.setup.NfcDisableFragment;
import com.gl.internal.presentation.ui.setup.QrCodeFragment;
import com.gl.internal.presentation.ui.views.transition.slide.SlideTransition;
import com.gl.internal.services.nfc.NfcAvailability;
import com.gl.internal.services.nfc.NfcService;
import com.gl.internal.utils.ClickBindingListener;

public class ChooseTechFragment extends BaseFragment {

    private NfcAvailability nfcState;
    private Quest userInfo;

    public static ChooseTechFragment newInstance(Quest user) {
        final Bundle args = new Bundle();
        // Read back under the same key in onCreate.
        args.putParcelable("user_info_key", user);
        final ChooseTechFragment fragment = new ChooseTechFragment();
        fragment.setArguments(args);
        return fragment;
    }

     private ClickBindingListener clickListener = new ClickBindingListener() {
        @Override
        public void onClick(View target) {
            switch (target.getId()) {
                case R.id.nfc_item: {
                    openNextStep();
                    break;
                }
                case R.id.qr_code_item: {
                    replaceScreen(QrCodeFragment.newInstance(userInfo));
                    break;
                }
                // Any other bound view, here the back button, goes through the activity's back
                // handling.
                default: {
                    getActivity().onBackPressed();
                }
            }
        }
    };

    private void openNextStep() {
        BaseFragment fragment;
        if (nfcState == NfcAvailability.Enable) {
            fragment = NfcConnectionFragment.newInstance(userInfo);
        } else {
            fragment = NfcDisableFragment.newInstance(userInfo);
        }
        replaceScreen(fragment);
    }

    private void replaceScreen(BaseFragment fragment) {
        new SlideTransition(TransitionDirection.Right2Left).start(getContext());
        // Uses the manager that holds this fragment, not its child manager, and adds a back-stack
        // entry so back returns here.
        getFragmentManager().beginTransaction()
                .addToBackStack(null)
                .replace(R.id.content, fragment)
                .commit();
    }

    @Override
    public boolean shouldInterceptBack() {
        // Plays the left-to-right slide but returns false, so the press is not consumed here and
        // back handling continues.
        new SlideTransition(TransitionDirection.Left2Right).start(getContext());
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read only once, so enabling NFC later does not change the choice until the fragment is
        // created again.
        nfcState = NfcService.getNfcAvailability(getActivity());
        userInfo = getArguments().getParcelable("user_info_key");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.f_choose_tech, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        clickListener.bindClickById(view, R.id.qr_code_item);
        clickListener.bindClickById(view, R.id.nfc_item);
        clickListener.bindClickById(view, R.id.back);
    }
}
