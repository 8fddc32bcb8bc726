/*
 * Pairs a picture's id with its path, set through the no-argument constructor and the setters, and
 * sent through a Parcel. The Parcel constructor reads fields in the same order writeToParcel
 * writes them.
 */
package co.privoza.android.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picture of the device gallery: its media store id and file path. Handed back from the
 * gallery screen as a Parcelable.
 */
public class GalleryImage implements Parcelable {
    private int id;
    private String path;

    /**
     * Android looks up this public static field by the name CREATOR when it rebuilds objects from
     * a Parcel, so the name must not change.
     */
    public static final Creator<GalleryImage> CREATOR = new Creator<GalleryImage>() {
        @Override
        public GalleryImage createFromParcel(Parcel in) {
            return new GalleryImage(in);
        }

        @Override
        public GalleryImage[] newArray(int size) {
            return new GalleryImage[size];
        }
    };

    public GalleryImage() {
    }

    /**
     * Reads the int id first, then the path. A path that was never set was written as null and
     * comes back as null.
     */
    protected GalleryImage(Parcel in) {
        id = in.readInt();
        path = in.readString();
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(path);
    }
}
