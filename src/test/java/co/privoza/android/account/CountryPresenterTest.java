/*
 * Checks CountryPresenter's country list, city search, places by category and city preview. The
 * view turns each model list into English names, so the assertions compare plain string lists,
 * order included. showCountries, showCities and showPlaces all write the same names field, so a
 * test sets it to null before each later call it waits on. The preview is flattened into six lists
 * in a fixed order: the city, the voice descriptions, the touristic, museum and nature places, and
 * the near cities.
 */
package co.privoza.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import co.privoza.android.AppTestBase;
import co.privoza.android.model.Country;
import co.privoza.android.model.CountryDetail;
import co.privoza.android.model.Place;
import co.privoza.android.model.Voice;
import co.privoza.android.view.listener.CatalogListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Countries, cities and the city preview through CountryPresenter against the backend stand-in. */
public class CountryPresenterTest extends AppTestBase {

    /**
     * Holds the latest answer of any of the three list kinds. Null means no answer yet.
     */
    private List<String> names;
    private List<List<String>> preview;
    private boolean loading;

    /**
     * Keeps the order the presenter gave, so the assertions check ordering as well as content.
     */
    private static List<String> placeNames(ArrayList<Place> places) {
        List<String> list = new ArrayList<>();
        for (Place place : places) list.add(place.getNameEn());
        return list;
    }

    private static List<String> cityNames(ArrayList<Country> cities) {
        List<String> list = new ArrayList<>();
        for (Country city : cities) list.add(city.getNameEn());
        return list;
    }

    private CountryPresenter presenter() {
        CountryPresenter presenter = new CountryPresenter();
        presenter.setView(new CatalogListener() {
            @Override
            public void showLoading(boolean show) {
                loading = show;
            }

            @Override
            public void showCountries(ArrayList<CountryDetail> countries) {
                List<String> list = new ArrayList<>();
                for (CountryDetail country : countries) list.add(country.getNameEn());
                names = list;
            }

            @Override
            public void showCities(ArrayList<Country> cities) {
                names = cityNames(cities);
            }

            @Override
            public void showPlaces(ArrayList<Place> places) {
                names = placeNames(places);
            }

            @Override
            public void showCityPreview(Country city, ArrayList<Voice> voices, ArrayList<Place> touristics,
                                        ArrayList<Place> museums, ArrayList<Place> natures, ArrayList<Country> nearCities) {
                List<String> voiceTitles = new ArrayList<>();
                for (Voice voice : voices) voiceTitles.add(voice.getDescription());
                // The test reads preview.get(0) through get(5) by this position, so the order here
                // must not change.
                preview = List.of(List.of(city.getNameEn()), voiceTitles, placeNames(touristics), placeNames(museums),
                        placeNames(natures), cityNames(nearCities));
            }
        });
        return presenter;
    }

    @Test
    public void listsCountriesFindsCitiesAndACitysPlacesByCategory() {
        presenter().loadCountries();
        waitFor(() -> names != null);
        // A new test instance starts with names null, so the first call needs no reset.
        assertEquals(List.of("Turkey", "Italy", "France"), names);

        names = null;
        // A three-letter lower-case fragment has to find Lyon and nothing else.
        presenter().loadCities("lyo");
        waitFor(() -> names != null);
        assertEquals(List.of("Lyon"), names);

        names = null;
        // The second argument, "c49", narrows Istanbul's places to the two museums expected below.
        presenter().loadPlaces("Istanbul", "c49");
        waitFor(() -> names != null);
        assertEquals(List.of("Istanbul Archaeology Museums", "Topkapi Palace Museum"), names);
        // By the time the answer has arrived, loading must already be back to false.
        assertFalse(loading);
    }

    @Test
    public void countriesOrPlacesWithNoNetworkEndTheLoadingState() throws Exception {
        withoutBackend(() -> {
            presenter().loadCountries();
            waitFor(() -> !loading);

            presenter().loadPlaces("Istanbul", "c49");
            waitFor(() -> !loading);
        });
    }

    @Test
    public void cityPreviewAtACitysPointGivesTheCityItsVoicesPlacesAndNearCities() throws Exception {
        // The signed-in session makes the upload possible. Its voice at list id 212 must then
        // appear among the Paris preview's voices, matched by its unique title.
        AccountPresenterTest.signedInUser("pia");
        String title = unique("Louvre");
        VoicePresenterTest.upload("212", title);

        // These coordinates are central Paris, so the preview must choose Paris as its city.
        presenter().loadCityPreview("48.8566", "2.3522");
        waitFor(() -> preview != null);
        assertEquals(List.of("Paris"), preview.get(0));
        assertEquals(List.of(title), preview.get(1));
        assertEquals(List.of("Eiffel Tower"), preview.get(2));
        assertEquals(List.of("Louvre Museum"), preview.get(3));
        assertEquals(List.of("Luxembourg Gardens"), preview.get(4));
        // The near cities are compared in the exact order the presenter delivers them.
        assertEquals(List.of("Lyon", "Milan", "Florence", "Rome", "Istanbul"), preview.get(5));
    }
}
