/*
 * Toggles a favourite on and off through FavoritePresenter and reads the list back after each
 * toggle. The favourites that change belong to the user signed in by signedInUser, because that
 * session stays in the app's cookie jar. The view records each place as its list id followed by
 * its favourited flag.
 */
package co.privoza.android.account;

import static org.junit.Assert.assertEquals;

import co.privoza.android.AppTestBase;
import co.privoza.android.model.Place;
import co.privoza.android.view.listener.FavoriteCallback;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Favourites through FavoritePresenter for the signed-in user (session cookie) against the backend stand-in. */
public class FavoritePresenterTest extends AppTestBase {

    private List<String> favorites;
    private boolean toggled;

    private FavoritePresenter presenter() {
        FavoritePresenter presenter = new FavoritePresenter();
        presenter.setView(new FavoriteCallback() {
            @Override
            public void showFavorites(ArrayList<Place> places) {
                List<String> list = new ArrayList<>();
                // For example, "201 1" means list id 201 with favourited 1.
                for (Place place : places) list.add(place.getListId() + " " + place.getFavorited());
                favorites = list;
            }

            @Override
            public void onFavoriteToggled() {
                toggled = true;
            }
        });
        return presenter;
    }

    @Test
    public void toggleAddsAPlaceToTheFavouritesAndTogglingAgainRemovesIt() throws Exception {
        // The returned user is not needed; what matters is the session it leaves behind.
        AccountPresenterTest.signedInUser("fay");

        // PlaceContent toggles by the place's list id, the favourites screen by the place's id.
        presenter().toggleFavorite("201");
        waitFor(() -> toggled);
        presenter().loadFavorites();
        waitFor(() -> favorites != null);
        assertEquals(List.of("201 1"), favorites);

        // Clearing both flags makes each wait depend on the second toggle's own callbacks.
        toggled = false;
        // Toggling with "21" must remove the favourite that was added with "201", which the empty
        // list below confirms.
        presenter().toggleFavorite("21");
        waitFor(() -> toggled);
        favorites = null;
        presenter().loadFavorites();
        waitFor(() -> favorites != null);
        assertEquals(List.of(), favorites);
    }
}
