/*
 * Parcelable category model, filled from a JSON object by readFromJson or through setters, then
 * passed between components as a Parcel. The selected flag and the level are local state kept
 * alongside the server data.
 */
package co.privoza.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class Category implements Parcelable {
    private String categoryId;
    /**
     * Level starts at 0 and changes only through setLevel; readFromJson leaves it unchanged.
     */
    private int level = 0;
    private String name;
    private String label;
    private String type;
    private boolean selected = false;

    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel in) {
            return new Category(in);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };

    public Category() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. The selected flag travels
     * as one byte, so 1 reads back as true and 0 as false.
     */
    protected Category(Parcel in) {
        categoryId = in.readString();
        type = in.readString();
        name = in.readString();
        label = in.readString();
        selected = in.readByte() != 0;
        level = in.readInt();
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * The keys id, type and name are required, because getString throws JSONException when one is
     * missing. A failed read stops partway, with the earlier fields already set. Label and level
     * are left as they were, and selected is reset to false on every read.
     */
    public void readFromJson(JSONObject json) throws Exception {
        setCategoryId(json.getString("id"));
        setType(json.getString("type"));
        setName(json.getString("name"));
        setSelected(false);
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLabel() {
        return label;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isSelected() {
        return selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getLevel() {
        return level;
    }

    /**
     * A new field must be written here and read at the same position in the Parcel constructor;
     * otherwise later values shift into the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(categoryId);
        dest.writeString(type);
        dest.writeString(name);
        dest.writeString(label);
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeInt(level);
    }
}
