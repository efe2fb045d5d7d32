/*
 * Final screen of a finished quest, showing the question total as both the current and the total
 * number. The login button calls the host's OnSetupFinishedListener.onSetupFinished. The back
 * button, any other bound view and a back press each call WelcomeFragment.Callback.onFinished.
 */
package com.gl.internal.presentation.ui.quest;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gl.internal.glandroidapp.R;
import com.gl.internal.presentation.QuestManager;
import com.gl.internal.presentation.ui.base.BaseFragment;
import com.gl.internal.presentation.ui.screens.WelcomeFragment;
import com.gl.internal.presentation.ui.setup.UserSetupFragment;
import com.gl.internal.utils.ClickBindingListener;

public class QuestSuccessFragment extends BaseFragment {

    /**
     * Evaluated once when the instance is constructed, so it reflects QuestManager's valid quest
     * at that moment.
     */
    private int questCount = QuestManager.getInstance()
            .getValidQuest()
            .getQuestions()
            .size();

    public static QuestSuccessFragment newInstance() {
        return new QuestSuccessFragment();
    }

    @Override
    public boolean shouldInterceptBack() {
        findHost(WelcomeFragment.Callback.class).onFinished();
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.f_quest_success, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ((TextView) view.findViewById(R.id.quest_number)).setText(getString(R.string.quest_number, questCount, questCount));

        navigationClickListener.bindClickById(view, R.id.login);
        navigationClickListener.bindClickById(view, R.id.back);
    }

    private ClickBindingListener navigationClickListener = new ClickBindingListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.login:
                    findHost(UserSetupFragment.OnSetupFinishedListener.class).onSetupFinished();
                    break;
                default:
                    findHost(WelcomeFragment.Callback.class).onFinished();
            }
        }
    };
}
