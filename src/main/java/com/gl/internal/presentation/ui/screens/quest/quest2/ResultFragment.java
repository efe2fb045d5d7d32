/*
 * Shows the questions quest's score: newInstance packs score and total into the fragment
 * arguments, and onViewCreated reads them back and formats them into the quest_number text once
 * the parent has built the view.
 */
package com.gl.internal.presentation.ui.screens.quest.quest2;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gl.internal.glandroidapp.R;
import com.gl.internal.presentation.ui.quest.QuestSuccessFragment;

/**
 * The questions quest's result: the score of the total, leading on as QuestSuccessFragment does.
 */
public class ResultFragment extends QuestSuccessFragment {

    /**
     * Arguments are kept when the fragment is re-created, so score and total are read from them
     * and not kept in fields; newInstance(3, 5) stores score 3 and total 5.
     */
    public static ResultFragment newInstance(int score, int total) {
        Bundle args = new Bundle();
        args.putInt("score", score);
        args.putInt("total", total);

        ResultFragment fragment = new ResultFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Back returns to the scored quest, which then shows each wrong question.
     */
    @Override
    public boolean shouldInterceptBack() {
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The parent's setup must run first, because the number text it sets is then overwritten
        // with the score line.
        super.onViewCreated(view, savedInstanceState);

        ((TextView) view.findViewById(R.id.quest_number)).setText(getString(R.string.quest_number,
                getArguments().getInt("score"), getArguments().getInt("total")));
    }
}
