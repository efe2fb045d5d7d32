/*
 * RecyclerView adapter listing one QuestItem's answers as radio-style rows; the filled radio marks
 * the row whose position equals the item's order. setQuestion swaps in another item and records a
 * slide direction. Each holder reports that direction through TransitionProvider, and a row click
 * passes its position to OnVariantClickListener.
 */
package com.gl.internal.presentation.ui.quest2;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gl.internal.quest.task.QuestItem;
import com.gl.internal.glandroidapp.R;
import com.gl.internal.presentation.ui.TransitionDirection;
import com.gl.internal.presentation.ui.TransitionProvider;
import com.gl.internal.utils.AppUtils;

public class VariantAdapter extends RecyclerView.Adapter<VariantAdapter.VariantViewHolder> {

    /**
     * Shared by every holder through getTransition, so all rows report the direction from the
     * latest setQuestion call.
     */
    private TransitionDirection animationDirection = TransitionDirection.Left2Right;

    private QuestItem question;
    private OnVariantClickListener listener;

    public VariantAdapter(QuestItem question, OnVariantClickListener onVariantClicked) {
        this.question = question;
        this.listener = onVariantClicked;
    }

    @Override
    public VariantViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VariantViewHolder(AppUtils.inflateView(parent, R.layout.v_variant));
    }

    public void setQuestion(QuestItem question, TransitionDirection animationDirection) {
        // The old count must be read before the field is replaced, because getItemCount reads the
        // current question. With 3 old answers and 4 new ones, rows 0 to 2 are reported removed
        // and rows 0 to 3 inserted, which plays a full replace animation instead of a rebind.
        int oldItemCount = getItemCount();
        int newItemCount = question.getAnswers().size();

        this.question = question;
        this.animationDirection = animationDirection;

        if (oldItemCount != 0) {
            notifyItemRangeRemoved(0, oldItemCount);
        }

        if (newItemCount != 0) {
            notifyItemRangeInserted(0, newItemCount);
        }
    }

    @Override
    public void onBindViewHolder(VariantViewHolder holder, int position) {
        holder.textView.setText(question.getAnswers().get(position).getText());

        // Exactly one row can be filled, the one whose position equals getOrder; a value outside
        // the list leaves every radio empty.
        Drawable radioDrawable = ContextCompat.getDrawable(holder.textView.getContext(),
                question.getOrder() == position ? R.drawable.ic_rb_filled : R.drawable.ic_rb_empty);
        holder.imageView.setImageDrawable(radioDrawable);
    }

    @Override
    public int getItemCount() {
        return question.getAnswers().size();
    }

    class VariantViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, TransitionProvider {

        final ImageView imageView;
        final TextView textView;

        VariantViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.varian_item_img);
            textView = view.findViewById(android.support.design.R.id.text);
            view.setOnClickListener(this);
        }

        @Override
        public TransitionDirection getTransition() {
            return animationDirection;
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onVariantClicked(getAdapterPosition());
            }

            // Every row is rebound after the listener runs, so each radio reads the item's order
            // again and the filled icon follows the new choice.
            notifyDataSetChanged();
        }
    }

    public interface OnVariantClickListener {

        void onVariantClicked(int position);
    }
}
