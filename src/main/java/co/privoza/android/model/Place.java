/*
 * Place model that Gson fills from JSON and that also serves as a map cluster item, supplying a
 * marker position, title and snippet from its coordinates, Turkish name and category. Nested
 * country and city objects let one JSON record carry the place together with its surrounding data.
 * A Parcel constructor rebuilds the flat fields in a fixed order.
 */
package co.privoza.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped place that is also a ClusterItem (getPosition, getTitle, getSnippet). Unlike Country, its id and
 * list_id arrive as strings.
 */
public class Place implements Parcelable, com.google.maps.android.clustering.ClusterItem {
    /**
     * Ids stay as the Strings sent in JSON, so code that compares them with Country's int id has
     * to convert one side first.
     */
    @SerializedName("id")
    private String placeId;

    @SerializedName("list_id")
    private String listId;

    @SerializedName("countryNameEN")
    private String countryNameEn;

    @SerializedName("cityNameEN")
    private String cityNameEn;

    @SerializedName("image_link")
    private String imageLink;

    @SerializedName("category")
    private String category;

    /**
     * category and sub_category are plain Strings. Only category has a getter, and it also
     * supplies the map snippet.
     */
    @SerializedName("sub_category")
    private String subCategory;

    /**
     * Latitude and longitude are read back by getPosition() to build the map position. A place missing them
     * in JSON gets 0.0 for both.
     */
    @SerializedName("lat")
    private double latitude;

    @SerializedName("lon")
    private double longitude;

    /**
     * The JSON key DestinationLike is capitalized, and Gson matches keys case-sensitively, so the
     * annotation must keep that exact casing for the field to be filled.
     */
    @SerializedName("DestinationLike")
    private String destinationLike;

    @SerializedName("nameZH")
    private String nameZh;

    @SerializedName("nameES")
    private String nameEs;

    @SerializedName("nameEN")
    private String nameEn;

    @SerializedName("nameTR")
    private String nameTr;

    @SerializedName("isFavorited")
    private String favorited;

    /**
     * voiceCount is an int, so it is 0 when the key is absent.
     */
    @SerializedName("voiceCount")
    private int voiceCount;

    @SerializedName("countryDetail")
    private CountryDetail countryDetail;

    /**
     * cityDetail reuses the Country type, while countryDetail uses CountryDetail.
     */
    @SerializedName("cityDetail")
    private Country cityDetail;

    public static final Creator<Place> CREATOR = new Creator<Place>() {
        @Override
        public Place createFromParcel(Parcel in) {
            return new Place(in);
        }

        @Override
        public Place[] newArray(int size) {
            return new Place[size];
        }
    };

    public Place() {
    }

    /**
     * Reads sixteen values in this fixed order: strings, two doubles for the coordinates, more
     * strings, then an int for voiceCount and finally favorited. The nested countryDetail and
     * cityDetail are not read, so they stay null.
     */
    protected Place(Parcel in) {
        placeId = in.readString();
        listId = in.readString();
        countryNameEn = in.readString();
        cityNameEn = in.readString();
        imageLink = in.readString();
        category = in.readString();
        subCategory = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        destinationLike = in.readString();
        nameZh = in.readString();
        nameEs = in.readString();
        nameEn = in.readString();
        nameTr = in.readString();
        voiceCount = in.readInt();
        favorited = in.readString();
    }

    public String getPlaceId() {
        return placeId;
    }

    public String getListId() {
        return listId;
    }

    public String getCountryNameEn() {
        return countryNameEn;
    }

    public String getCityNameEn() {
        return cityNameEn;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public String getImageLink() {
        return imageLink;
    }

    public String getCategory() {
        return category;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getNameEn() {
        return nameEn;
    }

    public String getNameTr() {
        return nameTr;
    }

    public int getVoiceCount() {
        return voiceCount;
    }

    public CountryDetail getCountryDetail() {
        return countryDetail;
    }

    public Country getCityDetail() {
        return cityDetail;
    }

    // Map position of the place
    @Override
    public LatLng getPosition() {
        return new LatLng(getLatitude(), getLongitude());
    }

    // Title shown on the map (Turkish name)
    @Override
    public String getTitle() {
        // Returns null when the JSON had no nameTR key.
        return getNameTr();
    }

    // Secondary text shown on the map (category)
    @Override
    public String getSnippet() {
        return getCategory();
    }

    public String getFavorited() {
        return favorited;
    }
}
