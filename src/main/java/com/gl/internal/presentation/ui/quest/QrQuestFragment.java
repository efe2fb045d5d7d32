/*
 * Shows one QR-code quest as a pager of questions: the camera scans each frame, hashes the first
 * code found with SHA-1 and compares it with the current question's description. Navigation
 * buttons and swipes move currentIndex and redraw through showQuestion, which also keeps the
 * buttons' enabled state in range. QuestManager's quest subject runs between onCreateView and
 * onDestroyView and replaces the quest. A correct scan stores the quest back in QuestManager and,
 * once it reports the whole quest complete, opens QuestSuccessFragment.
 */
package com.gl.internal.presentation.ui.quest;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.functions.Consumer;

import com.gl.internal.App;
import com.gl.internal.quest.task.QuestItem;
import com.gl.internal.domain.model.Notification;
import com.gl.internal.domain.model.NotificationTarget;
import com.gl.internal.glandroidapp.R;
import com.gl.internal.presentation.QuestManager;
import com.gl.internal.presentation.ui.TransitionDirection;
import com.gl.internal.presentation.ui.screens.WelcomeFragment;
import com.gl.internal.presentation.ui.views.AppScrollView;
import com.gl.internal.presentation.ui.views.AppTextSwitcher;
import com.gl.internal.presentation.ui.views.quest.QRCodeScanView;
import com.gl.internal.presentation.ui.views.transition.slide.SlideTransition;
import com.gl.internal.utils.ClickBindingListener;
import com.gl.internal.utils.CryptoUtils;
import com.gl.internal.utils.SwipeListener;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;

import java.util.Collections;

public class QrQuestFragment extends QuestFragment {

    private static final String EXTRA_QUEST = "quest_key";

    /**
     * Milliseconds the scanner stays in the Error state after a wrong code before returning to
     * InProgress.
     */
    private static final int ERROR_RESET_DELAY = 1000;

    /**
     * Starts as an empty disposable so onDestroyView can always dispose it, even when no
     * subscription was made.
     */
    private Disposable disposable = Disposables.empty();

    /**
     * Zero-based index into the sorted question list; hasNext and hasPrevious keep it within
     * bounds.
     */
    private int currentIndex;
    private Notification quest;
    private QuestItem question;

    private QRCodeScanView qrCodeScanView;
    private AppTextSwitcher questNumberView;
    private AppTextSwitcher questContentView;
    private AppCompatButton nextButton;
    private AppCompatButton previousButton;

    private SwipeListener swipeDetector;

    public static QrQuestFragment newInstance(Notification quest) {
        Bundle arguments = new Bundle();
        arguments.putParcelable(EXTRA_QUEST, quest);

        QrQuestFragment fragment = new QrQuestFragment();
        fragment.setArguments(arguments);

        return fragment;
    }

    /**
     * Turns off the base back behaviour and turns on swipes. Back presses are routed to the host's
     * WelcomeFragment.Callback.onFinished instead.
     */
    @Override
    public boolean isBackEnabled() {
        return false;
    }

    @Override
    public boolean isSwipeEnabled() {
        return true;
    }

    @Override
    public boolean shouldInterceptBack() {
        findHost(WelcomeFragment.Callback.class).onFinished();
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        quest = getArguments().getParcelable(EXTRA_QUEST);
        swipeDetector = new SwipeListener(swipeListener);
        // The questions are sorted once here, so index 0 is the first item in their natural order
        // for every later lookup.
        Collections.sort(quest.getQuestions());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each created view gets a new subscription, and onDestroyView disposes it. Updates are
        // delivered on the main thread because stateObserver touches views.
        disposable = QuestManager.getInstance()
                .getQuestSubject()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(stateObserver);

        return inflater.inflate(R.layout.f_qr_quest, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        disposable.dispose();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Scanning runs only between onStart and onStop. cameraErrorCallback is handed over for
        // camera failures.
        qrCodeScanView.start(scanResultCallback, cameraErrorCallback);
    }

    @Override
    public void onStop() {
        super.onStop();
        qrCodeScanView.stop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // With no quest argument, only a toast is shown and none of the view fields are assigned.
        if (quest == null) {
            Toast.makeText(getContext(), getString(R.string.quest_error), Toast.LENGTH_LONG).show();
            return;
        }

        questNumberView = view.findViewById(R.id.quest_number);
        questContentView = view.findViewById(R.id.question_content);
        nextButton = view.findViewById(R.id.next);
        previousButton = view.findViewById(R.id.previous);

        AppScrollView questionView = view.findViewById(R.id.question);
        // The swipe detector sits on both the scrolling question area and the root. A swipe then
        // registers whether it starts over the text or elsewhere.
        questionView.setOnTouchListener(swipeDetector);
        view.setOnTouchListener(swipeDetector);

        qrCodeScanView = view.findViewById(R.id.qr_code_scan);

        // The first question is drawn before the buttons get listeners. For a single question
        // hasNext is 0 < 0, so Next starts disabled.
        showQuestion(TransitionDirection.Right2Left);

        navigationClickListener.bindClickById(getView(), R.id.back);
        nextButton.setOnClickListener(navigationClickListener);
        nextButton.setEnabled(hasNext());

        previousButton.setOnClickListener(navigationClickListener);
        previousButton.setEnabled(hasPrevious());
    }

    /**
     * The header uses the one-based position, so index 2 of 5 questions is formatted as 3 and 5.
     * The scanner state follows the question: answered questions show Success and others show
     * InProgress. With an empty list the header gets 1 and 0, and a toast replaces the question.
     */
    private void showQuestion(TransitionDirection transitionDirection) {
        questNumberView.setMode(transitionDirection);
        questNumberView.setText(getString(R.string.quest_number, currentIndex + 1, quest.getQuestions().size()));

        if (!quest.getQuestions().isEmpty()) {
            question = quest.getQuestions().get(currentIndex);
            questContentView.setMode(transitionDirection);
            questContentView.setText(question.getTitle());
            qrCodeScanView.setState(question.isAnswered() ?
                    QRCodeScanView.ScanState.Success : QRCodeScanView.ScanState.InProgress);

            nextButton.setEnabled(hasNext());
            previousButton.setEnabled(hasPrevious());
        } else {
            Toast.makeText(getContext(), getString(R.string.quest_list_error), Toast.LENGTH_LONG).show();
        }
    }

    private QRCodeScanView.ScanCallback cameraErrorCallback = () -> new AlertDialog.Builder(getContext())
            .setMessage(R.string.quest_camera_error)
            .setPositiveButton(R.string.quest_ok_btn, (dialogInterface, i) -> getActivity().onBackPressed())
            .setCancelable(false)
            .show();

    /**
     * Next and previous change currentIndex without their own checks. They depend on showQuestion
     * disabling a button at either end. Any other bound view, such as the back button, triggers an
     * activity back press.
     */
    private ClickBindingListener navigationClickListener = new ClickBindingListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.next:
                    currentIndex++;
                    showQuestion(TransitionDirection.Right2Left);
                    break;
                case R.id.previous:
                    currentIndex--;
                    showQuestion(TransitionDirection.Left2Right);
                    break;
                default:
                    getActivity().onBackPressed();
            }
        }
    };

    /**
     * Unlike the buttons, each swipe checks the bound itself and does nothing at the first or last
     * question.
     */
    private SwipeListener.SwipeCallback swipeListener = new SwipeListener.SwipeCallback() {

        @Override
        public void onSwipeLeft() {
            if (hasPrevious()) {
                currentIndex--;
                showQuestion(TransitionDirection.Left2Right);
            }
        }

        @Override
        public void onSwipeRight() {
            if (hasNext()) {
                currentIndex++;
                showQuestion(TransitionDirection.Right2Left);
            }
        }
    };

    private Consumer<Notification> stateObserver = new Consumer<Notification>() {

        // A notification for any target other than QR leaves this screen. A QR notification
        // restarts at the first question of the new quest.
        @Override
        public void accept(Notification notification) {
            if (notification.getTarget() != NotificationTarget.QR) {
                getActivity().onBackPressed();
            } else {
                currentIndex = 0;

                quest = notification;
                showQuestion(TransitionDirection.Left2Right);
            }
        }
    };

    private Detector.Processor<Barcode> scanResultCallback =
            new Detector.Processor<Barcode>() {

        @Override
        public void release() {

        }

        // Frames that arrive during any of these states are dropped before any hashing takes
        // place.
        @Override
        public void receiveDetections(Detector.Detections<Barcode> detections) {
            // With no question shown (an empty list), once the question is answered, or while the
            // Error pause runs, frames are ignored so a code held in view is not checked on every
            // frame.
            if (question == null || question.isAnswered()) {
                // skip
                return;
            }

            if (qrCodeScanView.getState() == QRCodeScanView.ScanState.Error) {
                // skip
                return;
            }

            SparseArray<Barcode> barcodes = detections.getDetectedItems();
            if (barcodes.size() == 0) {
                // skip
                return;
            }

            // The scanned content is hashed and compared with the question's expected value
            String result = CryptoUtils.hashSha1(barcodes.valueAt(0).rawValue).blockingGet();

            App.runOnUiThread(() -> {
                if (result != null && result.equals(question.getDescription())) {
                    // The question is marked selected, and the whole quest goes to QuestManager so
                    // that its completion check sees this answer.
                    question.setSelected(true);
                    qrCodeScanView.setState(QRCodeScanView.ScanState.Success);

                    // Answered successfully !
                    QuestManager.getInstance().setQuest(quest);
                    openSuccessScreen();
                } else {
                    qrCodeScanView.setState(QRCodeScanView.ScanState.Error);
                    // After ERROR_RESET_DELAY (1000 ms), Error goes back to InProgress unless a
                    // success arrived in between.
                    qrCodeScanView.postDelayed(() -> {
                        if (qrCodeScanView != null) {
                            if (qrCodeScanView.getState() != QRCodeScanView.ScanState.Success) {
                                qrCodeScanView.setState(QRCodeScanView.ScanState.InProgress);
                            }
                        }
                    }, ERROR_RESET_DELAY);
                }
            });
        }
    };

    private boolean hasPrevious() {
        return currentIndex > 0;
    }

    private boolean hasNext() {
        // Against the last valid index, size minus one. For 5 questions, Next is available up to
        // index 3; for an empty list, 0 < -1 is false.
        return currentIndex < quest.getQuestions().size() - 1;
    }

    /**
     * Only a completed quest leaves this screen: the slide animation starts, and the success
     * screen replaces this fragment on the back stack. executePendingTransactions applies that
     * change at once rather than later.
     */
    private void openSuccessScreen() {
        if (!QuestManager.getInstance().isQuestComplete()) {
            return;
        }

        new SlideTransition(TransitionDirection.Right2Left).start(getContext());
        getFragmentManager().beginTransaction().addToBackStack(null).replace(getId(), QuestSuccessFragment.newInstance()).commit();
        getFragmentManager().executePendingTransactions();
    }
}
