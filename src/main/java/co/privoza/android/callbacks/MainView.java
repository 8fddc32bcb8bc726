package co.privoza.android.callbacks;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import co.privoza.android.core.FragmentFactory;
import co.privoza.android.model.Country;
import co.privoza.android.model.CountryDetail;
import co.privoza.android.model.Place;
import co.privoza.android.model.SearchResult;
import co.privoza.android.model.Voice;

import java.util.ArrayList;

/**
 * Main screen contract. Most set calls have a matching getter (country, language codes, country
 * detail, city preview, country picked), so callers can read the current state back.
 */
public interface MainView {
    void reset();

    void setCountry(Country country);

    void setLanguageCodes(String languageCodes);

    void setFullscreenMode(boolean fullscreen);

    void setCityPreview(Country country,
                        ArrayList<Voice> voices,
                        ArrayList<Place> places,
                        ArrayList<Place> nearbyList,
                        ArrayList<Place> popularList,
                        ArrayList<Country> shuffledList);

    CountryDetail getCountryDetail();

    Country getCountry();

    String getLanguageCodes();

    boolean isCountryPicked();

    void setCountryPicked(boolean picked);

    void setCountryDetail(CountryDetail details);

    void setCurrentFragment(Fragment fragment);

    /**
     * Same signature as FragmentHost.showFragmentList, so an implementation can forward the call
     * unchanged.
     */
    void showFragmentList(FragmentFactory.FragmentList listId, Bundle arguments, boolean clearPrevious);

    SearchResult getCityPreview();
}
