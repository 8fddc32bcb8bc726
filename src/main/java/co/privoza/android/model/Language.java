/*
 * Describes one language with four String fields, each filled from the JSON key of the same name,
 * and a selected flag that records screen state. Unlike CountryDetail, the selected flag is
 * written into the Parcel too. A choice made in a picker therefore survives being passed to
 * another screen. Adding a field means changing writeToParcel and the Parcel constructor together,
 * in the same position in both.
 */
package co.privoza.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Filled by Gson from JSON and carried between screens as a Parcelable. The selected flag is set
 * by the language pickers.
 */
public class Language implements Parcelable {
    @SerializedName("id")
    private String id;

    @SerializedName("code")
    private String code;

    @SerializedName("name")
    private String name;

    @SerializedName("displayName")
    private String displayName;

    /**
     * Defaults to false after Gson parsing. It travels through the Parcel as one byte.
     */
    @Expose
    private boolean selected = false;

    /**
     * Found by Android through reflection under this exact name when a Language is read back from
     * a Parcel.
     */
    public static final Creator<Language> CREATOR = new Creator<Language>() {
        @Override
        public Language createFromParcel(Parcel in) {
            return new Language(in);
        }

        @Override
        public Language[] newArray(int size) {
            return new Language[size];
        }
    };

    public Language() {
    }

    /**
     * Read order must match writeToParcel: id, code, name, displayName, then the selected
     * byte.
     */
    protected Language(Parcel in) {
        id = in.readString();
        code = in.readString();
        name = in.readString();
        displayName = in.readString();
        // Any non-zero byte reads back as true. writeToParcel only ever writes 1 or 0.
        selected = in.readByte() != 0;
    }

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        // Zero means no file descriptors are carried in the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(displayName);
        // Written last, so for example selected == true adds byte 1 after the four strings.
        dest.writeByte((byte) (selected ? 1 : 0));
    }
}
