/*
 * A question as parsed from the backend, which the quest screens then change: chooseAnswer records
 * the picked index, and setAnswered decides from that index whether the question counts as done.
 * Ordering by position comes from compareTo, and the whole state, answers and choice included,
 * survives a Parcel round trip.
 */
package com.gl.internal.data.remote.net.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.gl.internal.quest.task.QuestItem;
import com.gl.internal.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One question of a quest. order is the index of the chosen answer, -1 while none is chosen. For a QR
 * question the description is the SHA-1 of the code to scan and there are no answers.
 */
public class QuestVariant implements QuestItem, Parcelable {

    private int position;
    private String title;
    private String description;
    private List<Answer> answers;
    private int order = -1;
    private boolean answered;

    public QuestVariant() {
    }

    /**
     * Marks the question answered or not as it stands, as a scan or a stored state says.
     */
    @Override
    public void setSelected(boolean selected) {
        // Stores the flag as given, without the correctness check that setAnswered applies.
        this.answered = selected;
    }

    @Override
    public boolean isAnswered() {
        return answered;
    }

    /**
     * A question with answers counts as answered only when its chosen answer is the correct one.
     */
    @Override
    public void setAnswered(boolean answered) {
        // Call chooseAnswer first, because with order still at -1 a question with answers never
        // becomes answered. With answers [wrong, right], order 1 gives true and order 0 gives
        // false, and a question with no answers takes the flag as is.
        this.answered = answered && (getAnswers().isEmpty() || isCorrectChoice());
    }

    public void chooseAnswer(int order) {
        // Any int is kept; isCorrectChoice treats an index outside the answers the same as no
        // choice.
        this.order = order;
    }

    public boolean hasSelection() {
        return order != -1;
    }

    public boolean isCorrectChoice() {
        return order >= 0 && order < getAnswers().size() && getAnswers().get(order).isCorrect();
    }

    /**
     * Shows a correct choice as answered.
     */
    public void reveal() {
        answered = true;
    }

    @Override
    public int getOrder() {
        return order;
    }

    @Override
    public int getPosition() {
        return position;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public List<Answer> getAnswers() {
        return CollectionUtils.orEmpty(answers);
    }

    @Override
    public int compareTo(QuestItem other) {
        // Integer.compare gives ascending position without the overflow that a subtraction could
        // hit.
        return Integer.compare(position, other.getPosition());
    }

    //region Parcelable
    protected QuestVariant(Parcel in) {
        // The field order must match writeToParcel: position, title, description, answers, order,
        // answered.
        this.position = in.readInt();
        this.title = in.readString();
        this.description = in.readString();
        // readTypedList fills a fresh list, so answers is never null after unparcelling.
        this.answers = new ArrayList<>();
        in.readTypedList(this.answers, Answer.CREATOR);
        this.order = in.readInt();
        this.answered = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.position);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeTypedList(getAnswers());
        dest.writeInt(this.order);
        dest.writeByte((byte) (this.answered ? 0x01 : 0x00));
    }

    public static final Creator<QuestVariant> CREATOR = new Creator<QuestVariant>() {
        @Override
        public QuestVariant createFromParcel(Parcel in) {
            return new QuestVariant(in);
        }

        @Override
        public QuestVariant[] newArray(int size) {
            return new QuestVariant[size];
        }
    };
    //endregion
}
