/*
 * User account model that Gson fills from JSON keys and that is passed between components as a
 * Parcel. Every String field has both a getter and a setter, while the three voice counters only
 * have getters. The Parcel constructor and writeToParcel handle fifteen values in one shared
 * order: twelve strings followed by three ints.
 */
package co.privoza.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class User implements Parcelable {
    @SerializedName("id")
    private String userId;

    /**
     * The JSON key nameSurname maps to fullName, so renaming the field does not change which key
     * it reads as long as the annotation stays.
     */
    @SerializedName("nameSurname")
    private String fullName;

    @SerializedName("email")
    private String email;

    @SerializedName("username")
    private String username;

    @SerializedName("language")
    private String language;

    @SerializedName("password")
    private String password;

    @SerializedName("fbID")
    private String facebookId;

    @SerializedName("created_date")
    private String createdDate;

    @SerializedName("deviceToken")
    private String deviceToken;

    @SerializedName("imageLink")
    private String imageLink;

    /**
     * country holds the raw country value from JSON, while countryNameEn holds the value of the
     * countryEN key; both are Strings.
     */
    @SerializedName("country")
    private String country;

    /**
     * voiceCount is an int, so it defaults to 0 when the key is absent.
     */
    @SerializedName("voiceCount")
    private int voiceCount;

    /**
     * The keys cityVoiCounter and countryVoiCounter must match the JSON keys exactly. Gson skips
     * keys that don't match, so any other spelling leaves both counts at 0.
     */
    @SerializedName("cityVoiCounter")
    private int cityVoiceCount;

    @SerializedName("countryVoiCounter")
    private int countryVoiceCount;

    @SerializedName("countryEN")
    private String countryNameEn;

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    public User() {
    }

    /**
     * Reads in the order writeToParcel writes, where countryNameEn comes right after country and
     * ahead of the ints, unlike the field declaration order. Swapping two reads of the same type
     * gives no error but misplaces values; for example, cityVoiceCount would receive voiceCount's
     * number.
     */
    protected User(Parcel in) {
        userId = in.readString();
        fullName = in.readString();
        email = in.readString();
        username = in.readString();
        language = in.readString();
        password = in.readString();
        facebookId = in.readString();
        createdDate = in.readString();
        deviceToken = in.readString();
        imageLink = in.readString();
        country = in.readString();
        countryNameEn = in.readString();
        voiceCount = in.readInt();
        cityVoiceCount = in.readInt();
        countryVoiceCount = in.readInt();
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A new field must be written at the same position here as it is read in the Parcel
     * constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(fullName);
        dest.writeString(email);
        dest.writeString(username);
        dest.writeString(language);
        dest.writeString(password);
        dest.writeString(facebookId);
        dest.writeString(createdDate);
        dest.writeString(deviceToken);
        dest.writeString(imageLink);
        dest.writeString(country);
        dest.writeString(countryNameEn);
        dest.writeInt(voiceCount);
        dest.writeInt(cityVoiceCount);
        dest.writeInt(countryVoiceCount);
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public String getImageLink() {
        return imageLink;
    }

    public void setImageLink(String imageLink) {
        this.imageLink = imageLink;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public int getVoiceCount() {
        return voiceCount;
    }

    public void setCountryNameEn(String countryNameEn) {
        this.countryNameEn = countryNameEn;
    }

    public int getCityVoiceCount() {
        return cityVoiceCount;
    }

    public int getCountryVoiceCount() {
        return countryVoiceCount;
    }

    public String getCountryNameEn() {
        return countryNameEn;
    }
}
