/*
 * Receives catalog results at three levels (countries, cities and places) and a city preview. The
 * preview brings the city, its voices, three place lists and nearby cities in one call.
 */
package co.privoza.android.view.listener;

import co.privoza.android.model.Country;
import co.privoza.android.model.CountryDetail;
import co.privoza.android.model.Place;
import co.privoza.android.model.Voice;

import java.util.ArrayList;

/**
 * Screen side of CountryPresenter. Every method does nothing here; screens override the ones
 * they need.
 */
public class CatalogListener {
    public void showLoading(boolean show) {
    }

    public void showError(int messageId) {
    }

    public void showCountries(ArrayList<CountryDetail> countries) {
    }

    /**
     * Cities arrive as Country objects, the same type the city preview uses for the city and its
     * neighbours.
     */
    public void showCities(ArrayList<Country> cities) {
    }

    public void showPlaces(ArrayList<Place> places) {
    }

    public void showCityPreview(Country city, ArrayList<Voice> voices, ArrayList<Place> touristics, ArrayList<Place> museums, ArrayList<Place> natures, ArrayList<Country> nearCities) {
    }
}
