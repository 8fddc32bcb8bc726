/*
 * Searches places by name and around a point through PlacePresenter. The view puts "name/city"
 * strings into a TreeSet, so the assertions ignore the order the presenter gives and any duplicate
 * entries.
 */
package co.privoza.android.account;

import static org.junit.Assert.assertEquals;

import co.privoza.android.AppTestBase;
import co.privoza.android.model.Place;
import co.privoza.android.view.listener.PlaceView;

import java.util.ArrayList;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;

/** Place search and places around a point through PlacePresenter against the backend stand-in. */
public class PlacePresenterTest extends AppTestBase {

    /**
     * Null until the view receives places, which is what each waitFor checks.
     */
    private Set<String> names;

    private PlacePresenter presenter() {
        PlacePresenter presenter = new PlacePresenter();
        presenter.setView(new PlaceView() {
            @Override
            public void showPlaces(ArrayList<Place> places) {
                Set<String> set = new TreeSet<>();
                for (Place place : places) set.add(place.getNameEn() + "/" + place.getCityNameEn());
                names = set;
            }
        });
        return presenter;
    }

    @Test
    public void searchesPlacesByNameAndFindsThoseAroundAPoint() {
        // A lower-case query must match names containing "Tower" in any city.
        presenter().loadPlaces("tower");
        waitFor(() -> names != null);
        assertEquals(Set.of("Eiffel Tower/Paris", "Galata Tower/Istanbul"), names);

        // Zoom level 3 (map zoom 12) reaches about 10 km: central Istanbul, not Emirgan Park 12 km north.
        names = null;
        // The third argument is the zoom level, so these coordinates with "3" must cover the old
        // town's five places only.
        presenter().loadNearbyPlaces("41.0086", "28.9802", "3");
        waitFor(() -> names != null);
        assertEquals(Set.of("Hagia Sophia/Istanbul", "Galata Tower/Istanbul",
                "Istanbul Archaeology Museums/Istanbul", "Topkapi Palace Museum/Istanbul", "Gulhane Park/Istanbul"), names);
    }
}
