/*
 * Login screen with three sign-in buttons. Each button asks the host LoginController for a login
 * of one AuthType and reports a non-null Quest to the host LoginListener. Only the latest login
 * stays subscribed: each click disposes the previous one, and onDestroy disposes any login still
 * pending. The title is built from four string-array lines, with the second in black.
 */
package com.gl.internal.presentation.ui.screens;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import com.gl.internal.domain.model.Quest;
import com.gl.internal.glandroidapp.R;
import com.gl.internal.presentation.login.AuthType;
import com.gl.internal.presentation.login.LoginController;
import com.gl.internal.presentation.ui.base.BaseFragment;
import com.gl.internal.utils.ClickBindingListener;
import com.gl.internal.utils.StyledTextBuilder;

public class LoginFragment extends BaseFragment {

    /**
     * Found through findHost, so a parent fragment or the activity must implement it.
     */
    public interface LoginListener {
        void onLoginSelected(Quest user);
    }

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    /**
     * Starts empty, so the first dispose has nothing to cancel.
     */
    private Disposable disposable = Disposables.empty();

    private ClickBindingListener clickListener = new ClickBindingListener() {
        @Override
        public void onClick(View target) {
            switch (target.getId()) {
                case R.id.facebook_login: {
                    // Each click replaces disposable; subscribeLogin disposes the earlier login.
                    disposable = subscribeLogin(findHost(LoginController.class).login(AuthType.FACEBOOK));
                    break;
                }
                case R.id.linkedIn_login: {
                    disposable = subscribeLogin(findHost(LoginController.class).login(AuthType.LINKED_IN));
                    break;
                }
                // The third bound view, gl_login, lands here and asks for a GOOGLE login.
                default: {
                    disposable = subscribeLogin(findHost(LoginController.class).login(AuthType.GOOGLE));
                    break;
                }
            }
        }
    };

    private Disposable subscribeLogin(Single<Quest> loginObservable) {
        // A new login replaces the earlier one, which is disposed so it can't answer later.
        disposable.dispose();
        // The host LoginListener is looked up when a Quest arrives, not when the login starts.
        return loginObservable
                .toObservable()
                .filter(quest -> quest != null)
                .subscribe(user -> findHost(LoginListener.class).onLoginSelected(user));
    }

    private Spannable buildTitle() {
        // The array needs at least four entries, or title[3] throws
        // ArrayIndexOutOfBoundsException.
        String[] title = getResources().getStringArray(R.array.login_title);
        StyledTextBuilder b = new StyledTextBuilder();
        b.appendLine(title[0])
                .appendLine(title[1], new ForegroundColorSpan(Color.BLACK))
                .appendLine(title[2])
                .appendLine(title[3]);

        // StyledTextBuilder is itself the Spannable, so the builder is returned as the text.
        return b;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.f_login, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a pending login from calling the listener after the fragment is gone.
        disposable.dispose();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        clickListener.bindClickById(view, R.id.gl_login);
        clickListener.bindClickById(view, R.id.facebook_login);
        clickListener.bindClickById(view, R.id.linkedIn_login);

        TextView title = view.findViewById(android.support.design.R.id.title);
        title.setText(buildTitle(), TextView.BufferType.SPANNABLE);
    }
}
