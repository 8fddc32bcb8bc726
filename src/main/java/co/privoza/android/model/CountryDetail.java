/*
 * Holds one country as Gson reads it: an id and two names under the keys nameTR and nameEN, plus a
 * selected flag that exists only in the app.
 */
package co.privoza.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson-only model of a country, filled from a country list or from the countryDetail of a Place,
 * Country or Voice. The selected flag is set by the country picker.
 */
public class CountryDetail {
    @SerializedName("id")
    private int countryId;

    @SerializedName("nameTR")
    private String nameTr;

    @SerializedName("nameEN")
    private String nameEn;

    /**
     * Gson fills objects through the default constructor, so the false initializer stays in place
     * unless the JSON carries a "selected" key.
     */
    @Expose
    private boolean selected = false;

    public String getNameTr() {
        return nameTr;
    }

    public String getNameEn() {
        return nameEn;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
