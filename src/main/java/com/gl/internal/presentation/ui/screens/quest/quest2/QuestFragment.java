/*
 * Runs a step-by-step quiz over the questions of a Notification, showing one question at a time by
 * index. The quest comes from the fragment arguments in onCreate, where its questions are sorted.
 * Later versions arrive from the QuestManager subject, which is subscribed in onCreateView and
 * disposed in onDestroyView. Buttons and swipes change position and then call showQuest to redraw.
 * Choices come back through onVariantClicked and are passed to QuestManager. finishQuest checks
 * that every question has a choice, scores them, and replaces this fragment with ResultFragment;
 * afterwards showQuest also shows correct or incorrect marking.
 */
package com.gl.internal.presentation.ui.screens.quest.quest2;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.functions.Consumer;

import com.gl.internal.quest.task.QuestItem;
import com.gl.internal.data.remote.net.response.QuestVariant;
import com.gl.internal.domain.model.Notification;
import com.gl.internal.domain.model.NotificationTarget;
import com.gl.internal.glandroidapp.R;
import com.gl.internal.presentation.QuestManager;
import com.gl.internal.presentation.ui.TransitionDirection;
import com.gl.internal.presentation.ui.quest2.VariantAdapter;
import com.gl.internal.presentation.ui.screens.WelcomeFragment;
import com.gl.internal.presentation.ui.views.AppScrollView;
import com.gl.internal.presentation.ui.views.AppTextSwitcher;
import com.gl.internal.presentation.ui.views.TypefaceView;
import com.gl.internal.presentation.ui.views.transition.slide.SlideTransition;
import com.gl.internal.utils.ClickBindingListener;
import com.gl.internal.utils.SwipeListener;

import java.util.Collections;

public class QuestFragment extends
        com.gl.internal.presentation.ui.quest.QuestFragment implements VariantAdapter.OnVariantClickListener {

    /**
     * Durations are set in onCreate; the animator is attached to the variants list in
     * onViewCreated.
     */
    private QuestItemAnimator itemAnimator = new QuestItemAnimator();
    /**
     * Starts as an empty disposable so dispose is callable before onCreateView assigns the real
     * subscription.
     */
    private Disposable subscription = Disposables.empty();
    private SwipeListener gesture;

    private VariantAdapter adapter;

    private TypefaceView questName;
    private AppTextSwitcher questNumber;
    private AppTextSwitcher questContent;
    private AppCompatButton nextButton;
    private AppCompatButton previousButton;
    private TypefaceView correction;
    private View background;

    /**
     * Keyed by each item's getPosition(), filled only by finishQuest; showQuest reads it to pick
     * the correct or incorrect marking, and a missing key reads as false.
     */
    private SparseBooleanArray answers = new SparseBooleanArray();
    private Notification quest;
    private QuestVariant variant;
    /**
     * Index into quest.getQuestions() after sorting; reset to 0 in onViewCreated and whenever
     * questObserver receives a quest.
     */
    private int position;
    /**
     * Becomes true only once finishQuest passes its completeness check; from then on showQuest
     * shows the correction text and may switch to the red background.
     */
    private boolean answered;

    /**
     * The quest travels as a parcelable under the key "quest", which onCreate reads back.
     */
    public static QuestFragment newInstance(Notification quest) {
        Bundle args = new Bundle();
        args.putParcelable("quest", quest);

        QuestFragment fragment = new QuestFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * The previous case has no bounds check of its own; it relies on showQuest disabling the
     * previous button when hasPrevious is false. On the last question, next calls finishQuest
     * instead of advancing.
     */
    private ClickBindingListener clickListener = new ClickBindingListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.back:
                    getActivity().onBackPressed();
                    break;
                case R.id.previous:
                    position--;
                    showQuest(TransitionDirection.Left2Right);
                    break;
                case R.id.next:
                    if (hasNext()) {
                        position++;

                        showQuest(TransitionDirection.Right2Left);
                    } else {
                        finishQuest();
                    }
                    break;
            }
        }
    };

    /**
     * Swiping right advances only when the current variant has a selection, the same gate that
     * enables the next button. Unlike the button, a swipe on the last question never calls
     * finishQuest.
     */
    private SwipeListener.SwipeCallback swipeListener = new SwipeListener.SwipeCallback() {
        @Override
        public void onSwipeLeft() {
            if(hasPrevious()) {
                position--;
                showQuest(TransitionDirection.Left2Right);
            }
        }

        @Override
        public void onSwipeRight() {
            if (hasNext() && variant.hasSelection()) {
                position++;
                showQuest(TransitionDirection.Right2Left);
            }
        }
    };

    /**
     * A notification whose target is not QUESTIONS closes the screen through back navigation.
     * Otherwise the new quest replaces the old one and display restarts at the first question;
     * variant stays null for an empty list, and showQuest then shows only the error toast.
     */
    private Consumer<Notification> questObserver = new Consumer<Notification>() {
        @Override
        public void accept(Notification item) {
            if (item.getTarget() != NotificationTarget.QUESTIONS) {
                getActivity().onBackPressed();
                return;
            }

            position = 0;
            quest = item;

            variant = quest.getQuestions().isEmpty() ? null : (QuestVariant) quest.getQuestions().get(position);
            showQuest(TransitionDirection.Left2Right);
        }
    };

    private void showQuest(TransitionDirection mode) {
        // Sets the title only when it differs, which avoids resetting unchanged text.
        if(!questName.getText().equals(quest.getTitle())) {
            questName.setText(quest.getTitle());
        }

        questNumber.setMode(mode);
        // With position 0 and five questions, the string gets the arguments 1 and 5.
        questNumber.setText(getString(R.string.quest_number, position + 1, quest.getQuestions().size()));

        if (!quest.getQuestions().isEmpty()) {
            // The variant is re-read from position on every call, so navigation and incoming
            // quests keep variant and position in step.
            variant = (QuestVariant) quest.getQuestions().get(position);
            questContent.setMode(mode);
            questContent.setText(variant.getTitle());

            adapter.setQuestion(variant, mode);

            // On the last question the label changes to the summary text, because the next click
            // will call finishQuest.
            nextButton.setText(getString(hasNext()
                    ? R.string.quest_next_btn_desc : R.string.quest_variants_summary));

            previousButton.setEnabled(hasPrevious());

            if (variant.isCorrectChoice() && !variant.isAnswered()) {
                variant.reveal();
            }

            // A question must have a selection before the user can move forward, matching the
            // swipe-right check.
            nextButton.setEnabled(variant.hasSelection());

            // Before finishQuest, answered is false, so the background stays normal and the
            // correction is hidden.
            boolean correct = answered && answers.get(variant.getPosition());
            background.setBackground(ContextCompat.getDrawable(getContext(),
                    answered && !correct
                            ? R.drawable.ic_background_quest_red :
                            R.drawable.ic_background_quest));


            correction.setVisibility(answered ? View.VISIBLE : View.GONE);
            if (answered) {
                // Alpha is reset to 0 so the correction fades in again each time a question is
                // shown after finishing.
                correction.setAlpha(0f);
                correction.setText(correct
                        ? R.string.quest_variants_correct
                        : R.string.quest_variants_incorrect);

                correction
                    .animate()
                    .alpha(1)
                    .start();
            }

        } else {
            Toast.makeText(getContext(), getString(R.string.quest_list_error), Toast.LENGTH_LONG)
                    .show();
        }
    }

    private boolean hasPrevious() {
        return position > 0;
    }

    private boolean hasNext() {
        // With three questions, hasNext is true for positions 0 and 1 only; with an empty list,
        // size - 1 is -1 and it is false.
        return position < quest.getQuestions().size() - 1;
    }

    /**
     * If any item still has order -1, the method shows a toast and returns before any state
     * changes. Otherwise it marks the quiz answered, records each item's isAnswered result into
     * answers, and counts those results as the score. It then passes the quest to QuestManager and
     * plays a slide transition. Finally it swaps in ResultFragment with the score and the question
     * count, adding the transaction to the back stack.
     */
    private void finishQuest() {
        for (QuestItem item : quest.getQuestions()) {
            if (item.getOrder() == -1) {
                Toast.makeText(
                        getContext(),
                        R.string.quest_variants_not_finished_error,
                        Toast.LENGTH_LONG
                ).show();

                return;
            }
        }

        answered = true;

        int score = 0;
        for (QuestItem item : quest.getQuestions()) {
            item.setAnswered(true);
            // This local shadows the field of the same name; the field was already set to true
            // above.
            boolean answered = item.isAnswered();
            answers.put(item.getPosition(), answered);

            if (answered) {
                score = score + 1;
            }
        }

        QuestManager.getInstance().setQuest(quest);

        new SlideTransition(TransitionDirection.Left2Right)
                .start(getContext());

        getFragmentManager()
                .beginTransaction()
                .addToBackStack(null)
                .replace(getId(), ResultFragment.newInstance(
                        score,
                        quest.getQuestions().size()
                ))
                .commit();

        // Runs the replacement immediately instead of on a later main-thread pass.
        getFragmentManager().executePendingTransactions();
    }

    @Override
    public void onVariantClicked(int order) {
        variant.chooseAnswer(order);
        variant.setAnswered(false);

        nextButton.setEnabled(variant.hasSelection());
        QuestManager.getInstance().setQuest(quest);
    }

    @Override
    public boolean shouldInterceptBack() {
        findHost(WelcomeFragment.Callback.class).onFinished();
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        itemAnimator.setEnterDuration(200L);
        itemAnimator.setExitDuration(200L);
        itemAnimator.setTransitionDuration(500L);

        gesture = new SwipeListener(swipeListener);

        quest = getArguments().getParcelable("quest");
        if (quest != null) {
            Collections.sort(quest.getQuestions());

            variant = quest.getQuestions().isEmpty() ? null : (QuestVariant) quest.getQuestions().get(position);
            adapter = new VariantAdapter(variant, this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        subscription = QuestManager
                .getInstance()
                .getQuestSubject()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(questObserver);

        return inflater.inflate(R.layout.f_variant_quest, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        subscription.dispose();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (quest == null) {
            Toast.makeText(getContext(), getString(R.string.quest_error), Toast.LENGTH_LONG)
                    .show();

            return;
        }

        position = 0;

        background = view.findViewById(R.id.background);
        correction = view.findViewById(R.id.correction);
        questNumber = view.findViewById(R.id.quest_number);
        questContent = view.findViewById(R.id.question_content);
        nextButton = view.findViewById(R.id.next);
        previousButton = view.findViewById(R.id.previous);
        questName = view.findViewById(R.id.quest_name);

        questName.setText(quest.getTitle());

        showQuest(TransitionDirection.Right2Left);

        clickListener.bindClickById(getView(), R.id.back);
        nextButton.setOnClickListener(clickListener);
        previousButton.setOnClickListener(clickListener);
        previousButton.setEnabled(hasPrevious());

        AppScrollView questView = view.findViewById(R.id.question);
        questView.setOnTouchListener(gesture);

        RecyclerView recyclerView = view.findViewById(R.id.variants);
        recyclerView.setOnTouchListener(gesture);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setItemAnimator(itemAnimator);
        recyclerView.setAdapter(adapter);

        view.setOnTouchListener(gesture);
    }
}
