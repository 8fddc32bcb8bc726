/*
 * Voice recording model filled by Gson from JSON, nesting the posting user, the place and a
 * country detail. Likes, views and duration stay Strings as received. A local selected flag is
 * kept alongside the server data.
 */
package co.privoza.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Voice {
    @SerializedName("id")
    private String voiceId;

    @SerializedName("fileName")
    private String fileName;

    @SerializedName("strDesc")
    private String description;

    @SerializedName("created_date")
    private String createdDate;

    @SerializedName("tag1")
    private String firstTag;

    @SerializedName("tag2")
    private String secondTag;

    @SerializedName("tag3")
    private String thirdTag;

    /**
     * likes, viewCount and voiceDuration are Strings, so any arithmetic on them needs parsing
     * first. setLikes and setViewCount replace the text directly.
     */
    @SerializedName("likes")
    private String likes;

    @SerializedName("viewCount")
    private String viewCount;

    @SerializedName("voiceDuration")
    private String voiceDuration;

    @SerializedName("voiceCity")
    private String voiceCity;

    @SerializedName("userData")
    private User user;

    @SerializedName("placeData")
    private Place place;

    @SerializedName("countryDetail")
    private CountryDetail countryDetail;

    /**
     * selected has no SerializedName, so Gson matches it to a key named selected. It starts false
     * and changes only through setSelected. Expose matters only for a Gson instance built to
     * exclude fields without that annotation.
     */
    @Expose
    private boolean selected = false;

    public String getVoiceId() {
        return voiceId;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getDescription() {
        return description;
    }

    public void setViewCount(String viewCount) {
        this.viewCount = viewCount;
    }

    public String getFileName() {
        return fileName;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getFirstTag() {
        return firstTag;
    }

    public String getSecondTag() {
        return secondTag;
    }

    public String getThirdTag() {
        return thirdTag;
    }

    public String getLikes() {
        return likes;
    }

    public String getViewCount() {
        return viewCount;
    }

    public String getVoiceDuration() {
        return voiceDuration;
    }

    public String getVoiceCity() {
        return voiceCity;
    }

    public User getUser() {
        return user;
    }

    public Place getPlace() {
        return place;
    }

    public boolean isSelected() {
        return selected;
    }

    public CountryDetail getCountryDetail() {
        return countryDetail;
    }
}
