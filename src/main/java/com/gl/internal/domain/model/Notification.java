/*
 * Holds one quest notification as the app passes it around. It carries a message that doubles as
 * the title, start and end dates kept as text and parsed on demand, read and active flags, a
 * NotificationTarget and a list of question variants. Setters fill it field by field after the
 * no-argument constructor. The Parcelable part writes and reads the same fields in one fixed
 * order, so the object can travel between Android components.
 */
package com.gl.internal.domain.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.gl.internal.data.remote.net.response.QuestVariant;
import com.gl.internal.quest.task.QuestItem;
import com.gl.internal.utils.CollectionUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Notification implements Parcelable {

    /**
     * Shared instance built with the no-argument constructor, so every field holds its default: id
     * 0, both flags false, and the strings, target and questions null.
     */
    public static Notification EMPTY = new Notification();

    /**
     * One formatter serves both date getters: the pattern runs to the minute with no seconds or
     * zone, is read in the default time zone, and Locale.ENGLISH keeps it from following the
     * device locale.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.ENGLISH);

    private int id;
    private String message;
    private String startDate;
    private String endDate;
    private boolean read;
    private boolean active;
    private NotificationTarget target;
    private List<QuestVariant> questions;

    public Notification() {
    }

    //region Setter
    public void setId(int id) {
        this.id = id;
    }

    public void setTarget(NotificationTarget target) {
        this.target = target;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setQuestions(List<QuestVariant> questions) {
        this.questions = questions;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
    //endregion

    //region Getter
    public int getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    /**
     * The quest's name is its message.
     */
    public String getTitle() {
        return message;
    }

    public List<QuestItem> getQuestions() {
        return CollectionUtils.orEmpty(questions);
    }

    public NotificationTarget getTarget() {
        return this.target;
    }

    public boolean isActive() {
        return active;
    }

    public Date getStartDate() {
        // Null text gives null, and text the pattern can't parse also gives null instead of
        // throwing, so callers must check the result.
        if (startDate == null) return null;
        try {
            return dateFormat.parse(startDate);
        } catch (ParseException e) {
            return null;
        }
    }

    public Date getEndDate() {
        // Same rule as getStartDate, applied to endDate.
        if (endDate == null) return null;
        try {
            return dateFormat.parse(endDate);
        } catch (ParseException e) {
            return null;
        }
    }
    //endregion

    //region Parcelable
    protected Notification(Parcel in) {
        // Reads fields in exactly the order writeToParcel writes them; moving one read shifts
        // every later field.
        this.id = in.readInt();
        this.startDate = in.readString();
        this.endDate = in.readString();
        this.message = in.readString();
        this.target = (NotificationTarget) in.readValue(NotificationTarget.class.getClassLoader());
        // A presence byte keeps a null list distinct from an empty one: 0x01 means a list follows,
        // and any other value leaves questions null.
        if (in.readByte() == 0x01) {
            questions = new ArrayList<>();
            in.readList(questions, QuestVariant.class.getClassLoader());
        } else {
            questions = null;
        }
        // Any non-zero byte counts as true, which matches the 0x01 that writeToParcel writes.
        this.read = in.readByte() != 0;
        this.active = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.startDate);
        dest.writeString(this.endDate);
        dest.writeString(this.message);
        dest.writeValue(this.target);
        // The presence byte goes first so the reading constructor knows whether writeList data
        // follows.
        if (this.questions == null) {
            dest.writeByte((byte) 0x00);
        } else {
            dest.writeByte((byte) 0x01);
            dest.writeList(this.questions);
        }
        dest.writeByte((byte) (read ? 0x01 : 0x00));
        dest.writeByte((byte) (this.active ? 0x01 : 0x00));
    }

    public static final Creator<Notification> CREATOR = new Creator<Notification>() {
        @Override
        public Notification createFromParcel(Parcel in) {
            return new Notification(in);
        }

        @Override
        public Notification[] newArray(int size) {
            return new Notification[size];
        }
    };
    //endregion
}
