/*
 * Shows an animated phone image while waiting for an NFC reader, and answers the reader's commands
 * through a handler registered with NfcCommandRegistry. The handler is built once in onCreate and
 * registered in onResume. It is cleared in onPause, on back and after the read command, so it only
 * answers while this screen is in front. On the read command it returns a payload built from the
 * "user_info" argument and the stored "quest" object, then tells the host NfcCardListener that the
 * card was accepted. The phone animation follows the same resume and pause cycle and restarts
 * itself until canceled.
 */
package com.gl.internal.presentation.ui.setup;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import com.gl.internal.App;
import com.gl.internal.domain.model.Notification;
import com.gl.internal.domain.model.Quest;
import com.gl.internal.glandroidapp.R;
import com.gl.internal.presentation.payload.NfcPayload;
import com.gl.internal.presentation.ui.TransitionDirection;
import com.gl.internal.presentation.ui.base.BaseFragment;
import com.gl.internal.presentation.ui.views.transition.slide.SlideTransition;
import com.gl.internal.services.nfc.NfcCommandRegistry;
import com.gl.internal.utils.ClickBindingListener;
import com.gl.internal.utils.PreferenceStore;

public class NfcConnectionFragment extends BaseFragment {

    /**
     * Holds the handler built in onCreate; it is registered with the registry only between
     * onResume and onPause.
     */
    private NfcCommandRegistry.CommandHandler commandHandler;
    /**
     * onPause cancels the set and onResume starts it again; each view gets a new one.
     */
    private AnimatorSet phoneAnimator = new AnimatorSet();

    private ClickBindingListener backClickListener = new ClickBindingListener() {

        @Override
        public void onClick(View view) {
            getActivity().onBackPressed();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Answers the reader's select command and hands over the payload on the read command
        commandHandler = (command, service) -> {
            // Stays null for any command other than the two matched below.
            String resp = null;
            if (command.equals("00A4040007F0943057392610")) {
                resp = "OK";
            }
            // The payload is built first, then the handler is cleared, and only then is the host
            // told; findHost needs an NfcCardListener, which UserSetupFragment implements.
            if ("3004".equals(command)) {
                resp = NfcCommandRegistry.formatPayload(createPayload());
                NfcCommandRegistry.clearHandler();
                findHost(NfcCardListener.class).onCardAccepted();
            }
            return resp;
        };

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.f_nfc_connection, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing here keeps a paused screen from answering reader commands; onResume registers
        // the handler again.
        NfcCommandRegistry.clearHandler();
        phoneAnimator.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        NfcCommandRegistry.setHandler(commandHandler);
        phoneAnimator.start();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Builds a fresh AnimatorSet for this view; it is started by onResume, which runs after
        // onViewCreated.
        startPhoneAnimation(view.findViewById(R.id.phone_img));
        backClickListener.bindClickById(view, R.id.back);
    }

    @Override
    public boolean shouldInterceptBack() {
        // Stops the handler and the animation before leaving, then returns false after starting
        // the slide, leaving back handling to the caller, whereas QrCodeFragment returns true when
        // it pops the back stack itself.
        NfcCommandRegistry.clearHandler();
        phoneAnimator.cancel();

        new SlideTransition(TransitionDirection.Left2Right).start(getContext());

        return false;
    }

    /**
     * Reads the user from the "user_info" argument set by newInstance and the quest stored under
     * "quest"; the six fields go in the same order as in QrCodeFragment.createQrPayload.
     */
    private NfcPayload createPayload() {
        Quest user = getArguments().getParcelable("user_info");

        Notification quest = PreferenceStore.getObject("quest", Notification.class);

        return new NfcPayload(App.getAndroidId(), user.getId(), user.getType(),
                user.getFirstName(), user.getLastName(), quest.getId());

    }

    private void startPhoneAnimation(View phoneView) {
        // Example: if App.getDensity() returns 2.5, then 2.5 * 65 = 162.5, which truncates to -162.
        int fromY = (int) (-App.getDensity() * 65);
        // A new set for each view, so animators and listeners of an earlier view don't pile up
        phoneAnimator = new AnimatorSet();

        // The duration applies to each child: one second down to fromY, then one second back to 0,
        // after a 300 ms delay that repeats on every restart, so one cycle takes about 2.3
        // seconds.
        phoneAnimator.setDuration(1000);
        phoneAnimator.setStartDelay(300);
        phoneAnimator.setInterpolator(new LinearInterpolator());
        phoneAnimator.playSequentially(
                ObjectAnimator.ofFloat(phoneView, "translationY", fromY),
                ObjectAnimator.ofFloat(phoneView, "translationY",0));
        // Android calls onAnimationEnd after onAnimationCancel, so the flag is what stops the
        // restart; it is reset on each start, so onResume can loop the set again after a cancel.
        phoneAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationStart(Animator animation) {
                canceled = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Loops the animation until it is canceled
                if (!canceled) {
                    phoneAnimator.start();
                }
            }
        });
    }

    /**
     * Stores the user under "user_info", the key createPayload reads back.
     */
    public static NfcConnectionFragment newInstance(Quest user) {
        Bundle args = new Bundle();
        args.putParcelable("user_info", user);
        NfcConnectionFragment fragment = new NfcConnectionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Implemented by the host that findHost looks up, and called once the read command has been
     * answered.
     */
    public interface NfcCardListener {

        void onCardAccepted();
    }
}
