/*
 * Holds one process-wide quest Notification, saves it in PreferenceStore under the key "quest",
 * and pushes each new value through a PublishSubject that callers get from getQuestSubject.
 * restoreQuest uses a cached quest if it passes isValid, and otherwise fetches one remotely
 * through QuestUseCase. refreshQuest always fetches, and when the ids match it copies the local
 * answer state onto the fetched tasks by position. A PublishSubject only reaches observers
 * subscribed at emission time, so subscribe before calling restoreQuest or refreshQuest.
 */
package com.gl.internal.presentation;

import android.util.SparseArray;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import com.gl.internal.ResultCallback;
import com.gl.internal.quest.task.QuestItem;
import com.gl.internal.api.QuestRepositoryImpl;
import com.gl.internal.domain.model.Notification;
import com.gl.internal.domain.usecase.quest.QuestUseCase;
import com.gl.internal.utils.CollectionUtils;
import com.gl.internal.utils.PreferenceStore;

import java.util.Date;
import java.util.List;

public class QuestManager {
    /**
     * Current quest; null until restoreQuest, setQuest or a fetch callback assigns it.
     */
    private Notification quest;

    private static QuestManager instance;

    /**
     * Replaced by resetQuest, so an Observable obtained earlier stays tied to the completed
     * instance.
     */
    private PublishSubject<Notification> questSubject;
    private QuestUseCase questUseCase;

    private QuestManager() {
        this.questSubject = PublishSubject.create();

        this.questUseCase = new QuestUseCase(new QuestRepositoryImpl());
    }

    /**
     * Locks on the class for every call and creates the instance on the first call.
     */
    public static QuestManager getInstance() {
        synchronized (QuestManager.class) {
            if (instance == null) {
                synchronized (QuestManager.class) {
                    instance = new QuestManager();
                }
            }

            return instance;
        }
    }

    /**
     * A null question list counts as empty through nullToEmpty. Example: start yesterday, end
     * tomorrow and 3 questions gives true; an end one hour ago gives false.
     */
    public static boolean isValid(Notification notification) {
        if (notification == null || !isActive(notification)) {
            return false;
        }

        return !CollectionUtils.nullToEmpty(notification.getQuestions()).isEmpty();

    }

    /**
     * Both dates must be set, and the bounds are strict because Date.before and after exclude
     * equality.
     */
    private static boolean isActive(Notification notification) {
        final Date now = new Date();
        return notification.getEndDate() != null && notification.getStartDate() != null
                && notification.getStartDate().before(now) && notification.getEndDate().after(now);
    }

    /**
     * The field is set and saved before emitting, so a subscriber that calls getValidQuest during
     * onNext sees the new value.
     */
    private void storeQuest(Notification notification) {
        quest = notification;
        PreferenceStore.putObject("quest", quest);
        questSubject.onNext(quest);
    }

    /**
     * Matches tasks by position. Example: local positions 1 and 2 are answered and remote has 1, 2
     * and 3, so remote 1 and 2 get selected and 3 is untouched. The fetched object is saved and
     * returned, and the caller assigns it.
     */
    private Notification mergeQuest(Notification notification) {
        if ((quest != null) && (quest.getId() == notification.getId())) {
            SparseArray<QuestItem> remoteTasks = indexTasksByPosition(notification);
            List<QuestItem> localTasks = quest.getQuestions();
            for (QuestItem task : localTasks) {
                QuestItem remoteTask = remoteTasks.get(task.getPosition());
                if (remoteTask != null) {
                    remoteTask.setSelected(task.isAnswered());
                }
            }
        }

        PreferenceStore.putObject("quest", notification);

        return notification;
    }

    /**
     * If two tasks share a position, the later one in the list wins.
     */
    private SparseArray<QuestItem> indexTasksByPosition(Notification notification) {
        SparseArray<QuestItem> tasks = new SparseArray<>();
        for (QuestItem task : notification.getQuestions()) {
            tasks.put(task.getPosition(), task);
        }

        return tasks;
    }

    /**
     * Reads the field directly, so quest must be non-null; isQuestComplete checks hasValidQuest
     * first.
     */
    private int countCompletedTasks() {
        int count = 0;
        for (QuestItem task : quest.getQuestions()) {
            if (task.isAnswered()) {
                count++;
            }
        }

        return count;
    }

    /**
     * An invalid cached entry is removed, so later calls do not read it again; returns null for
     * missing or invalid.
     */
    private Notification loadCachedQuest() {
        Notification notification = PreferenceStore.getObject("quest", Notification.class);
        if (notification != null) {
            if (isValid(notification)) {
                return notification;
            } else {
                PreferenceStore.remove("quest");
            }
        }

        return null;
    }

    /**
     * A fetched quest is stored and emitted without a validity check or a merge.
     */
    private void fetchQuest() {
        questUseCase.execute(new ResultCallback<Notification>() {
            @Override
            public void onSuccess(Notification notification) {
                super.onSuccess(notification);

                storeQuest(notification);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                // TODO: handle negative case
            }
        });
    }

    /**
     * A valid cached quest is emitted synchronously; otherwise the emission arrives later from the
     * fetch callback.
     */
    public void restoreQuest() {
        Notification notification = loadCachedQuest();
        if (notification != null) {
            quest = notification;

            questSubject.onNext(quest);
        } else {
            fetchQuest();
        }
    }

    /**
     * Saves but does not emit, so subscribers are not notified.
     */
    public void setQuest(Notification notification){
        quest = notification;
        PreferenceStore.putObject("quest", quest);
    }

    public Observable<Notification> getQuestSubject() {
        return questSubject;
    }

    public void refreshQuest() {
        questUseCase.execute(new ResultCallback<Notification>() {
            @Override
            public void onSuccess(Notification notification) {
                super.onSuccess(notification);

                quest = mergeQuest(notification);
                questSubject.onNext(quest);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                // TODO: handle negative case
            }
        });
    }

    /**
     * Returns Notification.EMPTY rather than null when there is no valid quest.
     */
    public Notification getValidQuest() {
        if (isValid(quest)) {
            return quest;
        }

        return Notification.EMPTY;
    }

    public QuestType getQuestType() {
        if (hasValidQuest()) {
            return QuestType.Quest;
        }

        return QuestType.Campaign;
    }

    public boolean hasValidQuest() {
        return isValid(quest);
    }



    /**
     * Example: 4 questions with 4 answered gives true; with 3 answered it gives false.
     */
    public boolean isQuestComplete() {
        return hasValidQuest() && (quest.getQuestions().size() == countCompletedTasks());
    }

    public void resetQuest() {
        // Only touches the subject: the old one completes and later subscribers get a new one; the
        // stored quest and the preference entry are left as they are.
        questSubject.onComplete();
        questSubject = PublishSubject.create();
    }

    public boolean isQuestRewarded() {
        return isQuestComplete() && quest.isActive();
    }

    public enum QuestType {
        Quest, Campaign
    }
}
