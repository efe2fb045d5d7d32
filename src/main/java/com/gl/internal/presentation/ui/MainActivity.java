/*
 * Hosts the app's screen tree, starting with MainFragment on first creation. Child fragments look
 * it up as their login controller, transition holder and source of permission results. Login calls
 * go to a LoginManager made in onCreate, and activity results are forwarded to it. Permission
 * results are pushed into a PublishSubject, which onDestroy completes. The quest state is restored
 * in onCreate and reset in onDestroy.
 */
package com.gl.internal.presentation.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.subjects.PublishSubject;

import com.gl.internal.domain.model.Quest;
import com.gl.internal.glandroidapp.R;
import com.gl.internal.presentation.QuestManager;
import com.gl.internal.presentation.login.AuthType;
import com.gl.internal.presentation.login.LoginController;
import com.gl.internal.presentation.login.LoginManager;
import com.gl.internal.presentation.ui.base.BaseActivity;
import com.gl.internal.presentation.ui.screens.MainFragment;
import com.gl.internal.presentation.ui.views.transition.TransitionHolder;
import com.gl.internal.presentation.ui.views.transition.TransitionView;
import com.gl.internal.utils.permissions.PermissionResult;
import com.gl.internal.utils.permissions.PermissionResultListener;

public class MainActivity extends BaseActivity implements
        LoginController,
        TransitionHolder,
        PermissionResultListener {

    private LoginManager loginManager;
    private TransitionView transitionView;
    /**
     * A PublishSubject delivers only to current subscribers, so a result that arrives before
     * anyone subscribes is not replayed.
     */
    private PublishSubject<PermissionResult> permissionResults = PublishSubject.create();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // loginManager is only assigned in onCreate. Every result is forwarded, and the loginManager
        // decides which ones it owns.
        if (loginManager != null) {
            loginManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_main);

        QuestManager.getInstance().restoreQuest();
        loginManager = new LoginManager(this);
        transitionView = findViewById(R.id.content);
        transitionView.setDuration(350L);

        // Runs only on first creation; after recreation the fragment manager restores the existing
        // screens, and adding MainFragment again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .replace(R.id.content, MainFragment.newInstance())
                    .commit();
            // Runs the commit now, so MainFragment is attached before onCreate returns.
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Completing tells every subscriber that no more results will come.
        permissionResults.onComplete();

        QuestManager.getInstance().resetQuest();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for every request code are pushed without filtering, so subscribers receive the
        // results of all requests.
        permissionResults.onNext(new PermissionResult(requestCode, grantResults, permissions));
    }

    @Override
    public Single<Quest> login(AuthType type) {
        // loginManager is set in onCreate, so this must not be called before onCreate.
        return loginManager.login(type);
    }

    @Override
    public void logout(AuthType type) {
        loginManager.logout(type);
    }

    @Override
    public Observable<PermissionResult> getPermissionResults() {
        return permissionResults;
    }

    @Override
    public TransitionView getTransitionView() {
        return transitionView;
    }
}
