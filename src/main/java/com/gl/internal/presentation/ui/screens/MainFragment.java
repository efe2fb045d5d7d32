/*
 * Holds the first-run flow in its child container: terms on first launch, then the welcome screen.
 * Callbacks from its child screens drive the setup and finish steps. The accepted-terms flag in
 * PreferenceStore picks the first child, and accepting the terms stores that flag so later
 * launches go straight to welcome. Finishing or restarting setup first clears the child back
 * stack, so back never walks into an old step.
 */
package com.gl.internal.presentation.ui.screens;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gl.internal.glandroidapp.R;
import com.gl.internal.presentation.ui.TransitionDirection;
import com.gl.internal.presentation.ui.base.BaseFragment;
import com.gl.internal.presentation.ui.setup.UserSetupFragment;
import com.gl.internal.presentation.ui.views.transition.slide.SlideTransition;
import com.gl.internal.utils.PreferenceStore;

public class MainFragment extends BaseFragment implements
        UserSetupFragment.OnSetupFinishedListener,
        TermsFragment.TermsListener,
        WelcomeFragment.Callback {

    public static MainFragment newInstance() {
        return new MainFragment();
    }

    /**
     * Pops one child step with a left-to-right slide; when there is nothing to pop, it returns
     * false and back handling continues.
     */
    @Override
    public boolean shouldInterceptBack() {
        if (getChildFragmentManager().getBackStackEntryCount() > 0) {
            new SlideTransition(TransitionDirection.Left2Right).start(getContext());
            getChildFragmentManager().popBackStackImmediate();
            return true;
        }
        return false;
    }

    @Override
    public void onFinished() {
        new SlideTransition(TransitionDirection.Left2Right).start(getContext());
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry and leaves the root child
        // screen; executing now finishes the pop before the callback returns.
        getChildFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        getChildFragmentManager().executePendingTransactions();
    }

    @Override
    public void onSetupFinished() {
        new SlideTransition(TransitionDirection.Right2Left).start(getContext());
        getChildFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // The back-stack entry lets back return from setup to the root screen.
        getChildFragmentManager().beginTransaction()
                .addToBackStack(null)
                .replace(R.id.content, UserSetupFragment.newInstance())
                .commit();
        getChildFragmentManager().executePendingTransactions();
    }

    @Override
    public void onTermsAccepted() {
        PreferenceStore.putBoolean("terms_acceprted", true);
        // Replaced without a back-stack entry, so back cannot return to the terms.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.content, WelcomeFragment.newInstance())
                .commit();
        getChildFragmentManager().executePendingTransactions();
    }

    @Override
    public void onTermsRejected() {
        getActivity().finish();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.f_main, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs each time the view is created, picking the first child screen from the stored flag.
        // Child screens restored by the framework stay, so nothing is added over them.
        if (getChildFragmentManager().findFragmentById(R.id.content) != null) {
            return;
        }
        boolean isTermsAccepted = PreferenceStore.getBoolean("terms_acceprted");
        BaseFragment fragment = isTermsAccepted ? WelcomeFragment.newInstance() : TermsFragment.newInstance();
        // Uses add rather than replace, since the check above found the container empty.
        getChildFragmentManager().beginTransaction()
                .add(R.id.content, fragment)
                .commit();
        getChildFragmentManager().executePendingTransactions();
    }
}
