/*
 * Drives the welcome screen: after the first layout it measures two side panels and slides them in
 * while a central mode block fades in. The block shows either a pulsing quest entry or an about
 * link, depending on the quest state held by the QuestManager singleton. Clicks on the panels open
 * web links in a Custom Tab, the mode block starts the quest (asking for camera permission first
 * when needed), and the gifts button checks the network and quest state before moving to user
 * setup. Lifecycle callbacks pair the animations with start/stop, or with pause/resume after a tab
 * click, and dispose the Rx subscriptions made in onCreate and onViewCreated.
 */
package com.gl.internal.presentation.ui.screens;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.functions.Consumer;

import com.gl.internal.App;
import com.gl.internal.customtabs.CustomTabsHelper;
import com.gl.internal.customtabs.UrlOpenListener;
import com.gl.internal.domain.model.Notification;
import com.gl.internal.domain.model.Quest;
import com.gl.internal.glandroidapp.R;
import com.gl.internal.presentation.login.LoginController;
import com.gl.internal.presentation.QuestManager;
import com.gl.internal.presentation.ui.TransitionDirection;
import com.gl.internal.presentation.ui.base.BaseFragment;
import com.gl.internal.presentation.ui.quest.QuestFragment;
import com.gl.internal.presentation.ui.setup.UserSetupFragment;
import com.gl.internal.presentation.ui.views.transition.slide.SlideTransition;
import com.gl.internal.utils.ClickBindingListener;
import com.gl.internal.utils.NetworkUtils;
import com.gl.internal.utils.PreferenceStore;
import com.gl.internal.utils.permissions.PermissionResult;
import com.gl.internal.utils.permissions.PermissionResultListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the tabs helper's callback for prefetching and as the UrlOpenListener that shows a url
 * in an in-app web view.
 */
public class WelcomeFragment extends BaseFragment implements CustomTabsHelper.CustomTabCallback, UrlOpenListener {
    private static final Uri NEWS_URL = Uri.parse("https://www.company.example/ua/who-we-are/news/#all");
    private static final Uri VACANCIES_URL = Uri.parse("https://www.company.example/ua/work-with-us/");
    private static final Uri ABOUT_URL = Uri.parse("https://www.company.example/ua/who-we-are/");

    private View vacanciesView;
    private View newsView;
    private View modeBlock;
    private TextView modeTitle;
    private TextView signOutView;
    private ImageView modeImage;
    private View newsImage;
    private View likeView;
    /**
     * Starts as an empty disposable so onPause can dispose it even when no layout wait was
     * started; the other subscription fields follow the same pattern.
     */
    private Disposable layoutSubscription = Disposables.empty();
    /**
     * One bundle per link, each holding its Uri under "KEY_URL"; built once in onCreate and passed
     * when prefetching.
     */
    private List<Bundle> urlBundles = new ArrayList<>();
    /**
     * Lives from onCreate to onDestroy, so mode keeps following quest updates while the view is
     * destroyed and recreated.
     */
    private Disposable questSubscription = Disposables.empty();
    /**
     * Set by the gifts flow after restoring a quest; disposed in onDestroyView and again in
     * onDestroy.
     */
    private Disposable clickSubscription = Disposables.empty();
    /**
     * Tied to the view: made in onViewCreated and disposed in onDestroyView.
     */
    private Disposable permissionSubscription = Disposables.empty();
    private AnimationDrawable arrowAnimation;
    private AnimationDrawable likeAnimation;
    /**
     * Null until the first startAnimations, hence the null check in stopAnimations.
     */
    private ViewPropertyAnimator fadeAnimator;
    /**
     * Its timing is set once in onCreate; startAnimations fills it with the slide animators and
     * starts it.
     */
    private AnimatorSet slideAnimator = new AnimatorSet();
    /**
     * Replaced by animatePulse; starts as an empty set so cancel and isStarted can be called
     * before that.
     */
    private AnimatorSet pulseAnimator = new AnimatorSet();
    /**
     * Quest type last read from QuestManager; together with isQuestComplete it picks the quest
     * look or the about look.
     */
    private QuestManager.QuestType mode;
    /**
     * Measured widths of the two side panels; null until the first layout, which is why onStart
     * may have to wait for it.
     */
    private Offsets offsets;
    private CustomTabsHelper tabsHelper;
    /**
     * True from a link or sign-out click until the next onResume; while it is set, animations stop
     * in onPause and restart in onResume instead of onStop and onStart.
     */
    private boolean launchedTab;

    /**
     * Completes on the first global layout of the given view after storing the panel widths; the
     * listener removes itself, so it runs only once. Widths read before layout would be 0, leaving
     * nothing to slide.
     */
    private Completable waitForLayout(final View progressView) {
        return Completable.create(emitter -> progressView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                offsets = new Offsets(vacanciesView.getMeasuredWidth(), newsView.getMeasuredWidth());
                progressView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                emitter.onComplete();
            }
        }));
    }

    /**
     * Adds to the back stack so back returns here, and executes the transaction at once instead of
     * on a later pass.
     */
    private void replaceFragment(BaseFragment f) {
        this.getFragmentManager().beginTransaction().addToBackStack(null).replace(this.getId(), f).commit();
        getFragmentManager().executePendingTransactions();
    }

    /**
     * Builds the looping colour pulse for the view. After a 1000 ms delay, one animator moves the
     * background from the first colour to the second and the other moves it back, 1000 ms each, so
     * one round takes 3000 ms including the delay, which applies again on every restart. It only
     * builds the set; updateModeViews and onResume start it.
     */
    private void animatePulse(View view) {
        // A new set for each view, so animators and listeners of an earlier view don't pile up
        pulseAnimator.cancel();
        pulseAnimator = new AnimatorSet();
        pulseAnimator.setDuration(1000);
        pulseAnimator.setStartDelay(1000);
        pulseAnimator.setInterpolator(new LinearInterpolator());
        ObjectAnimator bgColorAnim1 = ObjectAnimator.ofObject(view, "backgroundColor", new ArgbEvaluator(), 0xFFF9593A, 0xFFFB3009);
        ObjectAnimator bgColorAnim2 = ObjectAnimator.ofObject(view, "backgroundColor", new ArgbEvaluator(), 0xFFFB3009, 0xFFF9593A);
        pulseAnimator.playSequentially(bgColorAnim1, bgColorAnim2);
        pulseAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Restart on end so the pulse loops. cancel() (on pause, or for the about look)
                // also ends it, and then it stays stopped.
                if (isResumed() && mode == QuestManager.QuestType.Quest
                        && !QuestManager.getInstance().isQuestComplete()) {
                    animation.start();
                }
            }
        });
    }

    public static WelcomeFragment newInstance() {
        return new WelcomeFragment();
    }

    /**
     * Requires onViewCreated to have run, since the two frame animations are read from the view
     * there.
     */
    private void stopAnimations() {
        if (fadeAnimator != null) {
            fadeAnimator.cancel();
        }

        slideAnimator.cancel();
        arrowAnimation.stop();
        likeAnimation.stop();
    }

    /**
     * Moves the vacancies and like views left by the vacancies width, and the news panel and image
     * right by the news width. It then slides all four back to 0 over 400 ms after a 100 ms delay.
     * For example, with a width of 300 px the left views travel from -300 to 0. The mode block is
     * set to alpha 0 and fades in over 100 ms after 500 ms. Requires offsets to be set.
     */
    private void startAnimations() {
        fadeAnimator = modeBlock.animate().alpha(1f).setStartDelay(500).setDuration(100);
        vacanciesView.setTranslationX(-offsets.vacanciesWidth);
        newsView.setTranslationX(offsets.newsWidth);
        newsImage.setTranslationX(offsets.newsWidth);
        likeView.setTranslationX(-offsets.vacanciesWidth);
        modeBlock.setAlpha(0f);

        ObjectAnimator vacancyAnimation = ObjectAnimator.ofFloat(vacanciesView, "translationX", 0);
        ObjectAnimator newsImageAnimation = ObjectAnimator.ofFloat(newsImage, "translationX", 0);
        ObjectAnimator newsAnimation = ObjectAnimator.ofFloat(newsView, "translationX", 0);
        ObjectAnimator likeSlideAnimation = ObjectAnimator.ofFloat(likeView, "translationX", 0);
        slideAnimator.playTogether(vacancyAnimation, newsImageAnimation, newsAnimation, likeSlideAnimation);
        slideAnimator.start();
        likeAnimation.start();
        arrowAnimation.start();
        fadeAnimator.start();
    }

    /**
     * The quest look needs type Quest and an incomplete quest: the joystick image shifted by -5
     * dp, the title at the end and vertically centred, and the pulse running. Every other state
     * gets the megaphone shifted by -40 dp, a centred about title, and the pulse cancelled. The
     * mode_block click uses the same test.
     */
    private void updateModeViews() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) modeTitle.getLayoutParams();
        int offset;
        Drawable image;
        String title;
        if (mode == QuestManager.QuestType.Quest && !QuestManager.getInstance().isQuestComplete()) {
            offset = App.dpToPx(-5);
            image = ContextCompat.getDrawable(getContext(), R.drawable.ic_joystick_small);
            title = getString(R.string.welcome_quest);
            params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;

            pulseAnimator.start();
        } else {
            offset = App.dpToPx(-40);
            image = ContextCompat.getDrawable(getContext(), R.drawable.ic_neon_megaphone);
            title = getString(R.string.welcome_about_us);
            params.gravity = Gravity.CENTER;

            pulseAnimator.cancel();
        }
        // A negative left padding shifts the image left by the offset.
        modeImage.setPadding(offset, 0, 0, 0);
        modeImage.setImageDrawable(image);
        modeTitle.setText(title);
        modeTitle.setLayoutParams(params);
    }

    /**
     * Reads the stored user to log out its account type through the host LoginController, then
     * removes the stored user, so the user must still be stored when this runs.
     */
    private void signOut() {
        Quest user = PreferenceStore.getObject("user_key", Quest.class);
        findHost(LoginController.class).logout(user.getType());
        PreferenceStore.remove("user_key");
    }

    /**
     * Receives every permission result from the host stream and acts only on the camera request
     * code. A granted first result continues into the quest the way startQuest does; a denied or
     * empty result shows a toast instead.
     */
    private Consumer<PermissionResult> cameraPermissionHandler = result -> {
        if (result.requestCode != PermissionResult.CAMERA_REQUEST_CODE) {
            return;
        }
        if (result.grantResults.length > 0 && result.grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (QuestFragment.create().isBackEnabled()) {
                new SlideTransition(TransitionDirection.Left2Right).start(getContext());
            }
            replaceFragment(QuestFragment.create());
            return;
        }
        Toast.makeText(getContext(), R.string.camera_perm_not_granted_error_message, Toast.LENGTH_LONG).show();
    };

    /**
     * The OK handler is empty; the button only closes the non-cancelable dialog.
     */
    private void showNoInternetDialog() {
        new AlertDialog.Builder(getContext())
                .setTitle(getString(R.string.welcome_no_internet_title))
                .setMessage(R.string.welcome_update_quest_network_required_message)
                .setPositiveButton(R.string.quest_ok_btn, (dialog, which) -> {})
                .setCancelable(false)
                .show();
    }

    private void showNoQuestsDialog() {
        new AlertDialog.Builder(getContext())
                .setTitle(getString(R.string.welcome_no_quests_available_title))
                .setMessage(getString(R.string.welcome_no_quests_available_message))
                .setPositiveButton(R.string.quest_ok_btn, (dialog, which) -> {})
                .setCancelable(false)
                .show();
    }

    /**
     * Yes hides the sign-out view, re-reads mode, signs out and redraws the mode block; No only
     * dismisses.
     */
    private void showSignOutDialog() {
        new AlertDialog.Builder(getContext())
                .setTitle(getString(R.string.welcome_sign_out_title))
                .setMessage(getString(R.string.welcome_sign_out_message))
                .setPositiveButton(R.string.quest_yes_btn, (dialog, which) -> {
                    signOutView.setVisibility(View.INVISIBLE);
                    mode = QuestManager.getInstance().getQuestType();
                    signOut();
                    updateModeViews();
                })
                .setNegativeButton(R.string.quest_no_btn, (dialog, which) -> dialog.dismiss())
                .setCancelable(false)
                .show();
    }

    /**
     * Routes clicks by view id. Link ids pick a url, the mode block either starts the quest or
     * falls back to the about url, sign out shows its dialog, and gifts runs its checks
     * asynchronously and returns.
     */
    private ClickBindingListener clickListener = new ClickBindingListener() {
        @Override
        public void onClick(View view) {
            Uri url = null;
            switch (view.getId()) {
                case R.id.news:
                    url = NEWS_URL;
                    break;
                case R.id.vacancies:
                    url = VACANCIES_URL;
                    break;
                case R.id.mode_block:
                    if (mode == QuestManager.QuestType.Quest && !QuestManager.getInstance().isQuestComplete()) {
                        startQuest();
                        return;
                    }
                    url = ABOUT_URL;
                    break;
                case R.id.sign_out_tv:
                    showSignOutDialog();
                    break;
                case R.id.gifts:
                    // After the network check: a valid, complete and rewarded quest shows the
                    // no-quests dialog; a valid, complete but unrewarded quest opens setup; an
                    // invalid quest is restored and setup opens on its notification; a valid
                    // incomplete quest opens setup directly.
                    NetworkUtils.checkInternetAsync().subscribe(hasInternet -> {
                        if (!hasInternet) {
                            showNoInternetDialog();
                            return;
                        }
                        if (QuestManager.getInstance().hasValidQuest() && QuestManager.getInstance().isQuestComplete()) {
                            if (QuestManager.getInstance().isQuestRewarded()) {
                                showNoQuestsDialog();
                                return;
                            }
                        } else if (!QuestManager.getInstance().hasValidQuest() || QuestManager.getInstance().isQuestComplete()) {
                            QuestManager.getInstance().restoreQuest();
                            // Setup opens from the subject's notification on the main thread,
                            // after mode and the mode block are refreshed, rather than straight
                            // away.
                            clickSubscription = QuestManager.getInstance().getQuestSubject()
                                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Notification>() {
                                        @Override
                                        public void accept(Notification questNotification) {
                                            mode = QuestManager.getInstance().getQuestType();
                                            updateModeViews();
                                            openSetupScreen();
                                        }
                                    });
                            return;
                        }
                        openSetupScreen();
                    });
                    return;
                default:
                    return;
            }
            // Reached by the link cases and by sign out; only the link cases have a url to open.
            launchedTab = true;
            if (url != null) {
                // Builds the tab with a back-arrow close icon and the primary toolbar colour, and
                // passes this fragment as the UrlOpenListener.
                CustomTabsIntent intent = new CustomTabsIntent.Builder(tabsHelper.getSession())
                        .setCloseButtonIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_arrow_back))
                        .setToolbarColor(ContextCompat.getColor(getContext(), R.color.primary))
                        .build();
                tabsHelper.openCustomTab(getActivity(), intent, url, WelcomeFragment.this);
            }
        }
    };

    /**
     * Slides right-to-left and replaces this screen with user setup, keeping this screen on the
     * back stack.
     */
    private void openSetupScreen() {
        new SlideTransition(TransitionDirection.Right2Left).start(getContext());
        replaceFragment(UserSetupFragment.newInstance());
    }

    /**
     * Camera permission is checked only when the quest fragment has swipe enabled. If the
     * permission is missing, the request goes through the activity and the quest continues in
     * cameraPermissionHandler once the result arrives. The left-to-right slide plays only when
     * back is enabled.
     */
    private void startQuest() {
        final QuestFragment questFragment = QuestFragment.create();
        if (questFragment.isSwipeEnabled() && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA)
                                              != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, PermissionResult.CAMERA_REQUEST_CODE);
            return;
        }
        if (questFragment.isBackEnabled()) {
            new SlideTransition(TransitionDirection.Left2Right).start(getContext());
        }
        replaceFragment(QuestFragment.create());
    }

    @Override
    public void prefetchTabs() {
        // Hints the news link as the most likely one, passing the bundles for all three links.
        tabsHelper.mayLaunchUrl(NEWS_URL, urlBundles);
    }

    @Override
    public void openWebPage(Uri url) {
        // Shows the url in a WebViewFragment in this container, on the back stack, with the same
        // slide as the setup screen.
        new SlideTransition(TransitionDirection.Right2Left).start(getContext());
        getFragmentManager().beginTransaction()
                .addToBackStack(null)
                .replace(getId(), WebViewFragment.newInstance(url.toString()))
                .commit();
        getFragmentManager().executePendingTransactions();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.f_welcome, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Order matters: the views are looked up first, and animatePulse must build the set before
        // updateModeViews may start it.
        vacanciesView = view.findViewById(R.id.vacancies);
        newsView = view.findViewById(R.id.news);
        modeBlock = view.findViewById(R.id.mode_block);
        modeTitle = view.findViewById(R.id.mode_title);
        signOutView = view.findViewById(R.id.sign_out_tv);
        modeImage = view.findViewById(R.id.mode_image);
        newsImage = view.findViewById(R.id.news_img);
        likeView = view.findViewById(R.id.like);
        // The arrow and like backgrounds must be AnimationDrawables, or these casts throw.
        arrowAnimation = (AnimationDrawable) view.findViewById(R.id.arrow).getBackground();
        likeAnimation = (AnimationDrawable) likeView.getBackground();
        clickListener.bindClick(vacanciesView);
        clickListener.bindClick(newsView);
        clickListener.bindClick(modeBlock);
        clickListener.bindClick(signOutView);
        clickListener.bindClickById(view, R.id.gifts);

        Quest user = PreferenceStore.getObject("user_key", Quest.class);
        // Sign out is offered only while a user is stored.
        signOutView.setVisibility(user == null ? View.GONE : View.VISIBLE);

        animatePulse(modeBlock);

        mode = QuestManager.getInstance().getQuestType();
        updateModeViews();

        // Results of any permission request reach the handler, which filters them by request code.
        permissionSubscription = this.findHost(PermissionResultListener.class).getPermissionResults().subscribe(cameraPermissionHandler);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Work here runs once per instance, not once per view: the tabs helper, link bundles,
        // slide timing and quest subscription all survive view recreation.
        super.onCreate(savedInstanceState);

        tabsHelper = new CustomTabsHelper(this);

        Bundle newsBundle = new Bundle();
        newsBundle.putParcelable("KEY_URL", NEWS_URL);
        urlBundles.add(newsBundle);

        Bundle vacanciesBundle = new Bundle();
        vacanciesBundle.putParcelable("KEY_URL", VACANCIES_URL);
        urlBundles.add(vacanciesBundle);

        Bundle aboutBundle = new Bundle();
        aboutBundle.putParcelable("KEY_URL", ABOUT_URL);
        urlBundles.add(aboutBundle);

        // A 400 ms slide after a 100 ms delay, at a constant rate.
        slideAnimator.setDuration(400);
        slideAnimator.setStartDelay(100);
        slideAnimator.setInterpolator(new LinearInterpolator());

        questSubscription = QuestManager.getInstance().getQuestSubject()
                .observeOn(AndroidSchedulers.mainThread()).subscribe(questConsumer);
    }

    /**
     * Field initializers run at construction, so this is set before onCreate subscribes it; it
     * refreshes mode and the mode block on each quest notification.
     */
    private Consumer<Notification> questConsumer = new Consumer<Notification>() {
        @Override
        public void accept(Notification notification) {
            mode = QuestManager.getInstance().getQuestType();
            updateModeViews();
        }
    };

    @Override
    public void onDestroyView() {
        // Disposes the subscriptions that touch view state; questSubscription stays until
        // onDestroy.
        permissionSubscription.dispose();
        clickSubscription.dispose();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        questSubscription.dispose();
        clickSubscription.dispose();
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Binds the tabs service for the visible period. On a normal start it plays the entrance
        // animations, waiting for layout the first time so that offsets exist; after a tab click
        // this is left to onResume.
        tabsHelper.bindCustomTabsService(getContext());

        if (!launchedTab) {
            if (offsets == null) {
                layoutSubscription = waitForLayout(getView()).subscribe(() -> startAnimations());
            } else {
                startAnimations();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Back from a tab: play the entrance animations here and clear the flag so the next start
        // is a normal one.
        if (launchedTab) {
            startAnimations();
            launchedTab = false;
        }

        // onPause cancels the pulse, so it is restarted here while the block shows the quest look;
        // the started check avoids restarting it during its start delay.
        if (mode == QuestManager.QuestType.Quest && !QuestManager.getInstance().isQuestComplete()
                && !pulseAnimator.isStarted()) {
            pulseAnimator.start();
        }
    }

    @Override
    public void onPause() {
        // The pulse and any pending layout wait are cancelled on every pause; the full animations
        // stop here only after a tab click, otherwise in onStop.
        super.onPause();

        if (launchedTab) {
            stopAnimations();
        }
        pulseAnimator.cancel();
        layoutSubscription.dispose();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unbinds the tabs service bound in onStart.
        tabsHelper.unbindCustomTabsService(getContext());

        if (!launchedTab) {
            stopAnimations();
        }
    }

    /**
     * Panel widths measured after layout; the slide-in starts each panel one full width away from
     * its resting place.
     */
    private class Offsets {
        final int vacanciesWidth;
        final int newsWidth;

        Offsets(int vacanciesWidth, int newsWidth) {
            this.vacanciesWidth = vacanciesWidth;
            this.newsWidth = newsWidth;
        }
    }

    public interface Callback {
        void onFinished();
    }
}
