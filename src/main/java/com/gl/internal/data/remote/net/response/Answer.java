/*
 * Answer that travels between components as a Parcelable.
 */
package com.gl.internal.data.remote.net.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One answer of a question, and whether it is the correct one.
 */
public class Answer implements Parcelable {

    private String text;
    private boolean correct;

    public String getText() {
        return text;
    }

    public boolean isCorrect() {
        return correct;
    }

    //region Parcelable
    protected Answer(Parcel in) {
        // Reads in exactly the order writeToParcel writes, text and then the flag; changing only
        // one side misaligns every later field.
        this.text = in.readString();
        this.correct = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.text);
        // The flag goes out as one byte, 1 or 0, and reading treats any non-zero byte as true.
        dest.writeByte((byte) (this.correct ? 0x01 : 0x00));
    }

    public static final Creator<Answer> CREATOR = new Creator<Answer>() {
        @Override
        public Answer createFromParcel(Parcel in) {
            return new Answer(in);
        }

        @Override
        public Answer[] newArray(int size) {
            return new Answer[size];
        }
    };
    //endregion
}
