/*
 * Stores a signed-in user's profile and ships it between Android components as a Parcelable. The
 * profile setters and getters keep each value in a field with a different name, such as the email
 * in imageUrl and the profile URL in updatedAt. Each getter reads the same field its matching
 * setter writes. The parcel constructor and writeToParcel move all thirteen fields in one fixed
 * order, with the AuthType sent as its ordinal.
 */
package com.gl.internal.domain.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.gl.internal.presentation.login.AuthType;

import java.util.Locale;

/**
 * The signed-in user's profile, as the login handlers fill it. Every field is a String except type,
 * and any of them may be null. The fields keep the names the stored user is kept under.
 */
public class Quest implements Parcelable {

    private String id;
    private AuthType type;
    private String key;

    private String title;
    private String subtitle;

    private String imageUrl;
    private String color;

    private String summary;
    private String hint;
    private String answer;
    private String explanation;

    private String createdAt;
    private String updatedAt;

    public Quest() {}

    //region Setter
    public void setId(String id) {
        this.id = id;
    }

    public void setType(AuthType type) {
        this.type = type;
    }

    public void setEmail(String email) {
        this.imageUrl = email;
    }

    public void setFirstName(String firstName) {
        this.title = firstName;
    }

    public void setLastName(String lastName) {
        this.subtitle = lastName;
    }

    /**
     * summary holds the full name on its own, apart from title and subtitle; nothing here builds
     * it from the first and last names.
     */
    public void setFullName(String fullName) {
        this.summary = fullName;
    }

    public void setPictureUrl(String pictureUrl) {
        this.color = pictureUrl;
    }

    public void setJobTitle(String jobTitle) {
        this.hint = jobTitle;
    }

    public void setCompany(String company) {
        this.answer = company;
    }

    public void setLocation(String location) {
        this.explanation = location;
    }

    /**
     * The profile URL is kept in updatedAt, which toString prints last.
     */
    public void setProfileUrl(String profileUrl) {
        this.updatedAt = profileUrl;
    }
    //endregion

    //region Getter
    public String getId() {
        return id;
    }

    public AuthType getType() {
        return type;
    }

    public String getEmail() {
        return imageUrl;
    }

    public String getFirstName() {
        return title;
    }

    public String getLastName() {
        return subtitle;
    }

    public String getFullName() {
        return summary;
    }

    public String getPictureUrl() {
        return color;
    }

    public String getJobTitle() {
        return hint;
    }

    public String getCompany() {
        return answer;
    }

    public String getLocation() {
        return explanation;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getProfileUrl() {
        return updatedAt;
    }
    //endregion

    @Override
    public String toString() {
        // Joins eleven fields with commas and no escaping, in field order rather than setter
        // order. type and key are left out, and null fields print as "null".
        return String.format(Locale.ENGLISH, "%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s"
                , id, title, subtitle, summary, imageUrl, color, hint, answer, explanation, createdAt, updatedAt);
    }

    //region Parcelable
    protected Quest(Parcel in) {
        // Must read in exactly the order writeToParcel writes: first the id string, then the type
        // ordinal.
        this.id = in.readString();
        // -1 marks a missing type
        int typeOrdinal = in.readInt();
        // Looks the enum up by ordinal, so writer and reader must share the same AuthType constant
        // order. An ordinal outside values() throws ArrayIndexOutOfBoundsException.
        this.type = typeOrdinal == -1 ? null : AuthType.values()[typeOrdinal];
        this.key = in.readString();
        this.title = in.readString();
        this.subtitle = in.readString();
        this.summary = in.readString();
        this.imageUrl = in.readString();
        this.color = in.readString();
        this.hint = in.readString();
        this.answer = in.readString();
        this.explanation = in.readString();
        this.createdAt = in.readString();
        this.updatedAt = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        // Writes -1 for a null type, the marker the parcel constructor turns back into null;
        // otherwise the third AuthType constant, for example, goes out as 2.
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
        dest.writeString(this.key);
        dest.writeString(this.title);
        dest.writeString(this.subtitle);
        dest.writeString(this.summary);
        dest.writeString(this.imageUrl);
        dest.writeString(this.color);
        dest.writeString(this.hint);
        dest.writeString(this.answer);
        dest.writeString(this.explanation);
        dest.writeString(this.createdAt);
        dest.writeString(this.updatedAt);
    }

    public static final Creator<Quest> CREATOR = new Creator<Quest>() {
        @Override
        public Quest createFromParcel(Parcel in) {
            return new Quest(in);
        }

        @Override
        public Quest[] newArray(int size) {
            return new Quest[size];
        }
    };
    //endregion
}
