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
 * Main screen contract. Most show/set calls have a matching getter (country, language codes,
 * details, country picked), so callers can read the current state back.
 */
public interface MainView {
    void reset();

    void showCountry(Country country);

    void setLanguageCodes(String languageCodes);

    void setFullscreenMode(boolean fullscreen);

    void showDetails(Country country,
                     ArrayList<Voice> voices,
                     ArrayList<Place> places,
                     ArrayList<Place> nearbyList,
                     ArrayList<Place> popularList,
                     ArrayList<Country> shuffledList);

    CountryDetail getDetails();

    Country getCountry();

    String getLanguageCodes();

    boolean isCountryPicked();

    void setCountryPicked(boolean picked);

    void showCountryDetail(CountryDetail details);

    void showFragment(Fragment fragment);

    /**
     * Same signature as FragmentHost.showFragmentList, so an implementation can forward the call
     * unchanged.
     */
    void showFragmentList(FragmentFactory.FragmentList listId, Bundle arguments, boolean clearPrevious);

    SearchResult getDestinations();
}
