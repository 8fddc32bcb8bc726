/*
 * Country model that Gson fills from JSON through the SerializedName keys and that is also passed
 * between components as a Parcel. Localized names and descriptions sit in separate per-language
 * fields, and the coordinates are doubles. The Parcel constructor and writeToParcel handle the
 * same thirteen fields in the same order.
 */
package co.privoza.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Country implements Parcelable{
    /**
     * The JSON id is mapped to an int here, so a non-numeric value makes the Gson parse fail;
     * Place maps its id key to a String instead.
     */
    @SerializedName("id")
    private int countryId;

    @SerializedName("country")
    private String countryName;

    /**
     * A missing lat or lon key leaves the coordinate at 0.0, and setLatitude and setLongitude can
     * overwrite it afterwards.
     */
    @SerializedName("lat")
    private double latitude;

    @SerializedName("lon")
    private double longitude;

    @SerializedName("nameTR")
    private String nameTr;

    @SerializedName("nameEN")
    private String nameEn;

    @SerializedName("nameES")
    private String nameEs;

    @SerializedName("nameZH")
    private String nameZh;

    @SerializedName("image_link")
    private String imageLink;

    @SerializedName("headerImage")
    private String headerImage;

    @SerializedName("descriptionTR")
    private String descriptionTr;

    @SerializedName("descriptionEN")
    private String descriptionEn;

    /**
     * The favorited flag is kept as the raw String from the JSON and is not converted to a
     * boolean.
     */
    @SerializedName("isFavorited")
    private String favorited;

    @SerializedName("countryDetail")
    private CountryDetail countryDetail;

    /**
     * list_id is mapped to an int here, while Place maps the same key to a String.
     */
    @SerializedName("list_id")
    private int listId;

    public static final Creator<Country> CREATOR = new Creator<Country>() {
        @Override
        public Country createFromParcel(Parcel in) {
            return new Country(in);
        }

        @Override
        public Country[] newArray(int size) {
            return new Country[size];
        }
    };

    public Country() {
    }

    /**
     * Must read in the order writeToParcel writes: the int id, the name string, two doubles, then
     * nine strings ending with favorited. Reordering either side alone shifts every later value
     * into the wrong field.
     */
    protected Country(Parcel in) {
        countryId = in.readInt();
        countryName = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        nameTr = in.readString();
        nameEn = in.readString();
        nameEs = in.readString();
        nameZh = in.readString();
        imageLink = in.readString();
        headerImage = in.readString();
        descriptionTr = in.readString();
        descriptionEn = in.readString();
        favorited = in.readString();
    }

    public int getCountryId() {
        return countryId;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getNameTr() {
        return nameTr;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(countryId);
        dest.writeString(countryName);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(nameTr);
        dest.writeString(nameEn);
        dest.writeString(nameEs);
        dest.writeString(nameZh);
        dest.writeString(imageLink);
        dest.writeString(headerImage);
        dest.writeString(descriptionTr);
        dest.writeString(descriptionEn);
        dest.writeString(favorited);
    }

    public String getNameEn() {
        return nameEn;
    }

    public String getDescriptionTr() {
        return descriptionTr;
    }

    public String getImageLink() {
        return imageLink;
    }

    public String getFavorited() {
        return favorited;
    }

    public CountryDetail getCountryDetail() {
        return countryDetail;
    }

    public int getListId() {
        return listId;
    }
}
