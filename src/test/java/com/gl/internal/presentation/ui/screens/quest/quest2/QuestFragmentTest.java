/*
 * Robolectric tests for the question quest. A stored three-question quest is opened from the
 * welcome screen, answers are picked in the variants list, and the next button moves forward and
 * finally finishes. choose, next and text all read the activity field, so openQuest must run first
 * in each test. Scoring is checked on the result screen and in the quest held by QuestManager, and
 * going back shows the per-question correction.
 */
package com.gl.internal.presentation.ui.screens.quest.quest2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.gl.internal.AppTest;
import com.gl.internal.domain.model.Notification;
import com.gl.internal.glandroidapp.R;
import com.gl.internal.presentation.QuestManager;
import com.gl.internal.presentation.ui.MainActivity;
import com.gl.internal.utils.PreferenceStore;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class QuestFragmentTest extends AppTest {

    /**
     * Set only by openQuest. The helpers below use it and throw if it is still null.
     */
    private MainActivity activity;

    /**
     * Opens the questions quest from the welcome screen's mode block; each question's first answer is right.
     */
    private void openQuest() {
        PreferenceStore.putBoolean("terms_acceprted", true);
        // Appended to each question, this gives every question the right answer at index 0 and a
        // wrong one at index 1.
        String question = ",answers:[{text:'right',correct:true},{text:'wrong',correct:false}]}";
        // The questions are stored out of position order, with positions 2, 0 and 1, and the
        // screen still shows "1 of 3" first.
        PreferenceStore.putObject("quest", new Gson().fromJson("{id:3,message:'Quiz',target:'QUESTIONS',"
                + "startDate:'2020-01-01T00:00',endDate:'2099-01-01T00:00',questions:[{position:2,title:'Q3'"
                + question + ",{position:0,title:'Q1'" + question + ",{position:1,title:'Q2'" + question + "]}",
                Notification.class));
        activity = startMain();
        activity.findViewById(R.id.mode_block).performClick();
        idle();
        assertTrue(shownFragment() instanceof QuestFragment);
    }

    private void choose(int answer) {
        RecyclerView variants = activity.findViewById(R.id.variants);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, which
        // would make this click throw.
        variants.findViewHolderForAdapterPosition(answer).itemView.performClick();
        idle();
    }

    private void next() {
        activity.findViewById(R.id.next).performClick();
        idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void threeQuestionsWithOneWrongChoiceEndInTwoOfThree() {
        openQuest();
        TextSwitcher number = activity.findViewById(R.id.quest_number);
        assertEquals("1 of 3", ((TextView) number.getCurrentView()).getText().toString());
        // next stays disabled until an answer is chosen on the current question.
        assertFalse(activity.findViewById(R.id.next).isEnabled());

        choose(0);
        assertTrue(activity.findViewById(R.id.next).isEnabled());
        next();
        choose(1);
        next();
        choose(0);
        // On the last question the next button turns into the finish button.
        assertEquals("Finish", text(R.id.next));
        next();

        assertTrue(shownFragment() instanceof ResultFragment);
        assertEquals("2 of 3", text(R.id.quest_number));
        assertEquals(2, countAnswered(QuestManager.getInstance().getValidQuest()));

        // Back on the result returns to the scored quest, where the wrong question is marked.
        activity.onBackPressed();
        idle();
        assertTrue(shownFragment() instanceof QuestFragment);
        assertEquals("Correct", text(R.id.correction));
        next();
        assertEquals("Incorrect", text(R.id.correction));
        assertEquals(R.drawable.ic_background_quest_red,
                shadowOf(activity.findViewById(R.id.background).getBackground()).getCreatedFromResId());
    }

    @Test
    public void finishingWithAnUnansweredQuestionShowsTheToast() {
        openQuest();
        choose(0);
        next();
        choose(0);
        next();

        Button finish = activity.findViewById(R.id.next);
        // The third question has no choice yet, so finish is disabled.
        assertFalse(finish.isEnabled());
        // performClick calls the click listener even on a disabled view, so the toast path still
        // runs while the screen stays on the quest.
        finish.performClick();
        idle();

        assertEquals(activity.getString(R.string.quest_variants_not_finished_error), ShadowToast.getTextOfLatestToast());
        assertTrue(shownFragment() instanceof QuestFragment);
    }

    /**
     * Adds 1 for each question whose isAnswered is true. An empty question list gives 0.
     */
    private static int countAnswered(Notification quest) {
        int answered = 0;
        for (int i = 0; i < quest.getQuestions().size(); i++) {
            answered += quest.getQuestions().get(i).isAnswered() ? 1 : 0;
        }
        return answered;
    }
}
