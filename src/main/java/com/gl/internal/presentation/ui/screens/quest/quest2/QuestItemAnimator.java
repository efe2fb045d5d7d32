/*
 * Rows whose holder gives a direction bypass DefaultItemAnimator: animateAdd and animateRemove
 * park them in pending lists, and runPendingAnimations starts super's work and then a
 * ViewPropertyAnimator slide for each one. runningSlides tracks slides in flight until their end
 * callback. isRunning counts all three lists together with super's state, so the last slide to
 * end, or endAnimations, reports the batch finished. endAnimation and endAnimations move parked
 * rows straight to finished and cancel running slides, which then end through the same callback.
 */
package com.gl.internal.presentation.ui.screens.quest.quest2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewPropertyAnimator;

import com.gl.internal.presentation.ui.TransitionDirection;
import com.gl.internal.presentation.ui.TransitionProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Slides added rows in and removed rows out sideways, the way each row's TransitionProvider says:
 * Right2Left enters from the right and exits to the left, Left2Right the mirror. Rows with no
 * direction get the default fade.
 */
public class QuestItemAnimator extends DefaultItemAnimator {

    /**
     * Adds wait here, already shifted off screen by animateAdd, until runPendingAnimations starts
     * them.
     */
    private final List<RecyclerView.ViewHolder> pendingAdditions = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> pendingRemovals = new ArrayList<>();
    /**
     * Emptied only by onAnimationEnd, which a cancel also reaches.
     */
    private final List<RecyclerView.ViewHolder> runningSlides = new ArrayList<>();

    /**
     * These set super's durations, which the slides read too: adds use getAddDuration and removes
     * use getRemoveDuration.
     */
    public void setEnterDuration(long duration) {
        setAddDuration(duration);
    }

    public void setExitDuration(long duration) {
        setRemoveDuration(duration);
    }

    /**
     * Used for moves and changes.
     */
    public void setTransitionDuration(long duration) {
        setMoveDuration(duration);
        setChangeDuration(duration);
    }

    /**
     * The side new rows come from: 1 for the right, -1 for the left, 0 for no slide.
     */
    private static int sideOf(RecyclerView.ViewHolder holder) {
        TransitionDirection direction = holder instanceof TransitionProvider
                ? ((TransitionProvider) holder).getTransition() : TransitionDirection.None;

        switch (direction) {
            // With width 1080 and Right2Left, an add starts at translationX 1080 and slides to 0,
            // and a remove slides from 0 to -1080; Left2Right swaps the signs.
            case Right2Left: return 1;
            case Left2Right: return -1;
            default: return 0;
        }
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        int side = sideOf(holder);
        if (side == 0) {
            return super.animateAdd(holder);
        }

        // Ending any earlier animation first keeps the holder from being tracked twice.
        endAnimation(holder);
        // Moving the row off screen now hides it at its laid-out place until the slide starts.
        holder.itemView.setTranslationX(side * holder.itemView.getWidth());
        pendingAdditions.add(holder);
        // Returning true asks RecyclerView to call runPendingAnimations.
        return true;
    }

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        if (sideOf(holder) == 0) {
            return super.animateRemove(holder);
        }

        endAnimation(holder);
        // There is no starting offset, so a removed row leaves from where it stands.
        pendingRemovals.add(holder);
        return true;
    }

    @Override
    public void runPendingAnimations() {
        super.runPendingAnimations();

        // Old rows leave while the new ones come in, so the list moves like one page.
        for (RecyclerView.ViewHolder holder : pendingRemovals) {
            slide(holder, false, -sideOf(holder) * holder.itemView.getWidth(), getRemoveDuration());
        }
        pendingRemovals.clear();

        for (RecyclerView.ViewHolder holder : pendingAdditions) {
            slide(holder, true, 0, getAddDuration());
        }
        pendingAdditions.clear();
    }

    /**
     * The row is put back at translation 0 when the slide ends or is cancelled, before it is
     * handed back for reuse.
     */
    private void slide(final RecyclerView.ViewHolder holder, final boolean add, float to, long duration) {
        final View view = holder.itemView;
        final ViewPropertyAnimator animation = view.animate();
        runningSlides.add(holder);

        animation.translationX(to).setDuration(duration).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (add) {
                    dispatchAddStarting(holder);
                } else {
                    dispatchRemoveStarting(holder);
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // view.animate() hands back the view's one animator, so the listener is cleared
                // before a later animation of this view could fire it.
                animation.setListener(null);
                view.setTranslationX(0);
                // Removed before the isRunning check below, so the last slide to end sees the
                // animator idle.
                runningSlides.remove(holder);

                if (add) {
                    dispatchAddFinished(holder);
                } else {
                    dispatchRemoveFinished(holder);
                }

                if (!isRunning()) {
                    dispatchAnimationsFinished();
                }
            }
        }).start();
    }

    /**
     * A running slide is ended by the cancel in super.endAnimation, through its listener.
     */
    @Override
    public void endAnimation(RecyclerView.ViewHolder holder) {
        if (pendingAdditions.remove(holder)) {
            // animateAdd moved the row off screen, so it is put back before RecyclerView gets it.
            holder.itemView.setTranslationX(0);
            dispatchAddFinished(holder);
        }

        if (pendingRemovals.remove(holder)) {
            dispatchRemoveFinished(holder);
        }

        super.endAnimation(holder);
    }

    @Override
    public void endAnimations() {
        for (RecyclerView.ViewHolder holder : pendingAdditions) {
            holder.itemView.setTranslationX(0);
            dispatchAddFinished(holder);
        }
        pendingAdditions.clear();

        for (RecyclerView.ViewHolder holder : pendingRemovals) {
            dispatchRemoveFinished(holder);
        }
        pendingRemovals.clear();

        // Each cancel removes its holder from runningSlides.
        for (RecyclerView.ViewHolder holder : new ArrayList<>(runningSlides)) {
            holder.itemView.animate().cancel();
        }

        super.endAnimations();
        // super only reports the end when its own animations were running.
        dispatchAnimationsFinished();
    }

    @Override
    public boolean isRunning() {
        // The pending lists count too, so rows queued for a slide keep the animator reported as
        // busy.
        return super.isRunning()
                || !pendingAdditions.isEmpty()
                || !pendingRemovals.isEmpty()
                || !runningSlides.isEmpty();
    }
}
