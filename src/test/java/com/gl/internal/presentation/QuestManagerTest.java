/*
 * Robolectric tests of QuestManager and the gifts button: fetching a quest from QuestBackend,
 * restoring a cached quest, and the dialog or screen a gifts click leads to. Each test stores its
 * preferences before starting MainActivity, since the activity acts on them as it starts, and any
 * backend a test starts is stopped after it.
 */
package com.gl.internal.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import backend.QuestBackend;

import com.gl.internal.AppTest;
import com.gl.internal.domain.model.Notification;
import com.gl.internal.domain.model.NotificationTarget;
import com.gl.internal.glandroidapp.R;
import com.gl.internal.presentation.ui.MainActivity;
import com.gl.internal.presentation.ui.screens.LoginFragment;
import com.gl.internal.presentation.ui.setup.UserSetupFragment;
import com.gl.internal.utils.PreferenceStore;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Paths;

public class QuestManagerTest extends AppTest {

    private QuestBackend backend;

    /**
     * The backend's quest as the app keeps it: id 1, three questions at positions 0 to 2.
     */
    public static Notification quest(String startDate, String endDate) {
        // The JSON uses unquoted names and single quotes, which Gson's lenient parsing accepts;
        // the dates are spliced in unescaped, so they must not contain a quote. The result has id
        // 1, target QUESTIONS and questions at positions 0, 1 and 2, each with one correct answer.
        return new Gson().fromJson("{id:1,message:'Quest',target:'QUESTIONS',startDate:'" + startDate
                + "',endDate:'" + endDate + "',questions:[{position:0,answers:[{text:'a',correct:true}]},"
                + "{position:1,answers:[{text:'b',correct:true}]},{position:2,answers:[{text:'c',correct:true}]}]}",
                Notification.class);
    }

    private void startBackend() throws Exception {
        // Keeps the started backend in the field so stopBackend can stop it after the test.
        backend = QuestBackend.start(Paths.get("stubs/backend/quest.json"), 8080);
    }

    @After
    public void stopBackend() {
        // Not every test starts a backend, so the field may still be null.
        if (backend != null) {
            backend.stop();
        }
    }

    /**
     * Leaves the app with back as the user does; the process stays.
     */
    private void leaveWithBack() {
        // Back on the first screen finishes the activity; the static QuestManager and the
        // preferences stay, which is what the next start in the same process sees.
        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void aQuestFetchedFromTheBackendReachesTheWelcomeModeBlockAlsoAfterANewStart() throws Exception {
        PreferenceStore.putBoolean("terms_acceprted", true);
        startMain();
        leaveWithBack();
        // The first start ran with no backend, so only this second start, with the same
        // QuestManager instance, can fetch the quest.
        startBackend();
        MainActivity activity = startMain();

        Notification quest = QuestManager.getInstance().getValidQuest();
        assertEquals(1, quest.getId());
        assertEquals(NotificationTarget.QUESTIONS, quest.getTarget());
        assertEquals(3, quest.getQuestions().size());
        // This answer text comes from the backend's file, not from the quest helper.
        assertEquals("Blue", quest.getQuestions().get(0).getAnswers().get(0).getText());
        assertEquals(QuestManager.QuestType.Quest, QuestManager.getInstance().getQuestType());
        assertEquals(activity.getString(R.string.welcome_quest),
                ((TextView) activity.findViewById(R.id.mode_title)).getText().toString());
    }

    @Test
    public void restoreUsesAValidCachedQuestAndRemovesAnExpiredOne() {
        Notification cached = quest("2020-01-01T00:00", "2099-01-01T00:00");
        // Only the second question is selected; the checks below show the flag survives storing
        // and restoring.
        cached.getQuestions().get(1).setSelected(true);
        PreferenceStore.putObject("quest", cached);

        QuestManager.getInstance().restoreQuest();
        Notification restored = QuestManager.getInstance().getValidQuest();
        assertEquals(1, restored.getId());
        assertTrue(restored.getQuestions().get(1).isAnswered());
        assertFalse(restored.getQuestions().get(0).isAnswered());

        // This quest's end has passed, so restoring removes it, and the removal is done only once
        // idle runs the posted work.
        PreferenceStore.putObject("quest", quest("2020-01-01T00:00", "2021-01-01T00:00"));
        QuestManager.getInstance().restoreQuest();
        idle();
        assertNull(PreferenceStore.getObject("quest", Notification.class));
    }

    @Test
    public void giftsWithoutInternetShowsTheNoInternetDialog() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network leaves the app with no connection, so gifts shows the
        // network-required message without any backend.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        PreferenceStore.putBoolean("terms_acceprted", true);

        assertEquals(string(R.string.welcome_update_quest_network_required_message), clickGifts());
    }

    @Test
    public void giftsForARewardedQuestShowsTheNoQuestsDialog() throws Exception {
        startBackend();
        Notification rewarded = quest("2020-01-01T00:00", "2099-01-01T00:00");
        // All three questions selected and the quest marked active make it count as done, so gifts
        // reports no quests even though the backend is running.
        for (int i = 0; i < 3; i++) {
            rewarded.getQuestions().get(i).setSelected(true);
        }
        rewarded.setActive(true);
        PreferenceStore.putObject("quest", rewarded);
        PreferenceStore.putBoolean("terms_acceprted", true);

        assertEquals(string(R.string.welcome_no_quests_available_message), clickGifts());
    }

    @Test
    public void giftsOtherwiseFetchesTheQuestAndOpensTheSetupAlsoAfterANewStart() throws Exception {
        PreferenceStore.putBoolean("terms_acceprted", true);
        startMain();
        leaveWithBack();
        startMain();
        // The backend comes up after this start, so the quest can only come from the fetch the
        // gifts click starts.
        startBackend();

        controller.get().findViewById(R.id.gifts).performClick();
        idle();

        // LoginFragment sits in UserSetupFragment's child manager, which is why shownFragment
        // walks down through child managers.
        Fragment shown = shownFragment();
        assertTrue(shown instanceof LoginFragment);
        assertTrue(shown.getParentFragment() instanceof UserSetupFragment);
        assertTrue(QuestManager.getInstance().hasValidQuest());
    }

    /**
     * Clicks gifts on the welcome screen and gives the message of the dialog it shows.
     */
    private String clickGifts() {
        // Callers set preferences and connectivity first; ShadowDialog.getLatestDialog then gives
        // the dialog this click opened.
        startMain().findViewById(R.id.gifts).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
