/*
 * Hosts the setup steps in R.layout.f_base_content and picks which one to show from the saved user
 * and the quest state. The user is loaded from PreferenceStore under "user_key" in onCreate. A
 * login callback saves the new user there and sends it through UserUseCase, and both success and
 * error lead to showNextStep. As NfcCardListener it moves to NfcSuccessFragment when
 * NfcConnectionFragment reports an accepted card, and the use case is disposed in onDestroy.
 */
package com.gl.internal.presentation.ui.setup;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gl.internal.ResultCallback;
import com.gl.internal.api.UserRepositoryImpl;
import com.gl.internal.data.remote.request.TokenRequestBuilder;
import com.gl.internal.domain.model.Quest;
import com.gl.internal.domain.usecase.user.UserUseCase;
import com.gl.internal.glandroidapp.R;
import com.gl.internal.presentation.QuestManager;
import com.gl.internal.presentation.login.AuthType;
import com.gl.internal.presentation.ui.TransitionDirection;
import com.gl.internal.presentation.ui.base.BaseFragment;
import com.gl.internal.presentation.ui.screens.ChooseTechFragment;
import com.gl.internal.presentation.ui.screens.LoginFragment;
import com.gl.internal.presentation.ui.quest.QuestFragment;
import com.gl.internal.presentation.ui.views.transition.slide.SlideTransition;
import com.gl.internal.services.nfc.NfcAvailability;
import com.gl.internal.services.nfc.NfcService;
import com.gl.internal.utils.PreferenceStore;

public class UserSetupFragment extends BaseFragment implements NfcConnectionFragment.NfcCardListener,
        LoginFragment.LoginListener {

    private static final String TAG = UserSetupFragment.class.getSimpleName();
    /**
     * Null until a login is saved; showNextStep shows LoginFragment while it is null.
     */
    private Quest user;

    private UserUseCase userUseCase;

    public static UserSetupFragment newInstance() {
        return new UserSetupFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userUseCase = new UserUseCase(new UserRepositoryImpl());
        user = PreferenceStore.getObject("user_key", Quest.class);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.f_base_content, container, false);
    }

    @Override
    public void onDestroy() {
        // The use case is created in onCreate and disposed here, before super.onDestroy, so each
        // instance pairs one create with one dispose.
        userUseCase.dispose();
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs on each view creation, so a recreated view works out the step again from the
        // current user and quest state.
        showNextStep();
    }

    private void addUser() {

        // Both callbacks run the same slide and showNextStep, so a failed request still moves on
        // to the next step and the error is only logged.
        userUseCase.execute(TokenRequestBuilder.build(user),
                new ResultCallback<Void>() {
                    @Override
                    public void onSuccess() {
                        super.onSuccess();
                        new SlideTransition(TransitionDirection.Right2Left).start(getContext());
                        showNextStep();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Log.e(TAG, "Error adding user!");
                        new SlideTransition(TransitionDirection.Right2Left).start(getContext());

                        showNextStep();
                    }
                });
    }

    // Login first, then the quest; once it is done, QR code without NFC support, else the choice screen
    private void showNextStep() {

        // Example: with a user set, a valid completed quest and NFC NotSupported, this gives
        // QrCodeFragment; with NFC present or disabled it gives ChooseTechFragment; with no valid
        // quest or an incomplete one it gives QuestFragment. It passes None because callers start
        // their own slide first.
        replaceWithTransition(user == null
                ? LoginFragment.newInstance()
                : QuestManager.getInstance().hasValidQuest() && QuestManager.getInstance().isQuestComplete()
                ?  NfcService.getNfcAvailability(getActivity()) ==
                NfcAvailability.NotSupported
                ? QrCodeFragment.newInstance(user)
                : ChooseTechFragment.newInstance(user)
                : QuestFragment.create(), TransitionDirection.None);
    }

    @Override
    public void onLoginSelected(Quest loggedUser) {
        // An INVALID login is ignored: nothing is saved and the login screen stays.
        if (loggedUser.getType() == AuthType.INVALID) return;

        this.user = loggedUser;

        // Saved before addUser, so the user is kept even if the server call fails.
        PreferenceStore.putObject("user_key", user);
        addUser();
    }

    @Override
    public void onCardAccepted() {
        // Slides right to left, unlike showNextStep, which passes TransitionDirection.None.
        replaceWithTransition(NfcSuccessFragment.newInstance(user), TransitionDirection.Right2Left);
    }

    public interface OnSetupFinishedListener {
        void onSetupFinished();
    }
}
