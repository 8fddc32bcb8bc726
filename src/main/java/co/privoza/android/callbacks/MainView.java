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
 * Main screen contract. Most show/set calls have a matching getter (country, title, details,
 * busy), so callers can read the current state back.
 */
public interface MainView {
    void reset();

    void showCountry(Country country);

    void showTitle(String title);

    void setSearchEnabled(boolean enabled);

    void showDetails(Country country,
                     ArrayList<Voice> voices,
                     ArrayList<Place> places,
                     ArrayList<Place> nearbyList,
                     ArrayList<Place> popularList,
                     ArrayList<Country> shuffledList);

    CountryDetail getDetails();

    Country getCountry();

    String getTitleText();

    boolean isBusy();

    void setBusy(boolean busy);

    void showCountryDetail(CountryDetail details);

    void showFragment(Fragment fragment);

    /**
     * Same signature as FragmentHost.showFragmentList, so an implementation can forward the call
     * unchanged.
     */
    void showFragmentList(FragmentFactory.FragmentList listId, Bundle arguments, boolean clearPrevious);

    SearchResult getDestinations();
}
