/*
 * Robolectric tests that start the whole app with a registered user's session stored and drive the
 * catalogue, city list, see-all, search and favourites screens. start registers and stores the
 * session, grants location, optionally places the device near Istanbul, launches, and waits for
 * Navigation and the city name. Helpers lay out a RecyclerView before reading its rows, because
 * only laid-out rows exist as child views. Screens opened by a tap are checked through the started
 * Intent's class name, then built from that same Intent, or their title and subtitle are read from
 * its bundle.
 */
package co.privoza.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;


import co.privoza.android.AppTestBase;
import co.privoza.android.R;
import co.privoza.android.account.FavoritePresenter;
import co.privoza.android.account.VoicePresenterTest;
import co.privoza.android.model.Country;
import co.privoza.android.ui.voice.PlaceContent;
import co.privoza.android.utils.LocationPreferences;
import co.privoza.android.view.listener.FavoriteCallback;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Issue 7: the home catalogue, cities, see-all, search and favourites, each from the app's start with a stored session. */
public class CatalogTest extends AppTestBase {

    /**
     * The launched activity, which the helpers and tests read views from.
     */
    private Launcher app;


    /** Starts the app signed in with location allowed, and gives the device a fix near Istanbul's old town when asked. */
    private void start(boolean fix) throws Exception {
        String name = unique("cat");
        // The stored session is the registered user's, so the app starts signed in without going
        // through the sign-in screens.
        storeSession(registerUser(name, name + "@mail.test", "secret1"));
        // Permissions are granted before startApp so the app can ask for the location as soon as
        // it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        if (fix) locateDevice(41.01, 28.98);
        app = startApp();
        // The launcher container shows Navigation once the app has moved past its starting step.
        waitFor(() -> shown(app, R.id.launcher_container) instanceof Navigation);
        // The fix 41.01, 28.98 lies in Istanbul, and the collapsing toolbar shows that city once
        // the catalogue has loaded.
        if (fix) waitForCity("Istanbul");
    }

    private void waitForCity(String city) {
        // The wait rereads the text on each poll, since the city name changes asynchronously.
        waitFor(() -> city.equals(((TextView) view(app, R.id.catalog_collapsing_toolbar_spinner_txt_cityName)).getText().toString()));
    }

    /** The list of that id, laid out. */
    private static RecyclerView laidOut(View root, int id) {
        // Rows exist as child views only after layout, and texts reads child views.
        return layOut(root.findViewById(id));
    }

    /** A list of the catalogue (a section of its main list). */
    private RecyclerView section(int id) {
        // Each section is a row of catalog_rv_list. The outer list is laid out first so the
        // section exists, then the section itself is laid out.
        return laidOut(laidOut(app.getWindow().getDecorView(), R.id.catalog_rv_list), id);
    }

    private static List<String> texts(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        // getChildCount counts laid-out rows only, so the result lists the rows on screen rather
        // than every adapter item.
        for (int i = 0; i < list.getChildCount(); i++) texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        return texts;
    }

    /** The place page the activity opened last: its title and subtitle. */
    private static List<String> placePage(Activity from) {
        // getNextStartedActivity takes the intent off the queue, so each call reads the next page
        // opened.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(PlaceContent.class.getName(), intent.getComponent().getClassName());
        // The page's texts arrive in a Bundle under "data", with the keys "title" and "sub_title".
        Bundle data = intent.getBundleExtra("data");
        return List.of(data.getString("title"), data.getString("sub_title"));
    }

    private static <T extends Activity> T opened(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup takes the activity through create, start and resume, so its views and listeners
        // are ready.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void homeShowsTheSavedCityWithoutAFixThenTheFixedCityWithItsVoicesPlacesAndNearbyCities() throws Exception {
        // A saved location in Paris with no device fix must give Paris on the home screen first.
        Country paris = new Country();
        paris.setLatitude(48.8566);
        paris.setLongitude(2.3522);
        LocationPreferences.getInstance(RuntimeEnvironment.getApplication()).saveLocation(paris);
        start(false);
        waitForCity("Paris");
        assertEquals(List.of("Eiffel Tower"), texts(section(R.id.catalog_rv_touristics), R.id.item_place_horizontal_txt_title));

        String title = unique("Dome");
        // The voice at list id 201 makes sure Istanbul has at least one voice when the fix moves
        // there.
        VoicePresenterTest.upload("201", title);
        // The new fix near Istanbul must replace Paris without restarting the app.
        locateDevice(41.01, 28.98);
        waitForCity("Istanbul");
        // Besides the collapsing toolbar, the plain toolbar's city name must also show Istanbul.
        assertEquals("Istanbul", ((TextView) view(app, R.id.catalog_toolbar_spinner_txt_cityName)).getText().toString());
        // Other tests add Istanbul voices too; the most listened come first, so only some rows are laid out.
        assertFalse(texts(section(R.id.catalog_rv_voices), R.id.item_record_txt_title).isEmpty());
        assertEquals(List.of("Hagia Sophia", "Galata Tower"), texts(section(R.id.catalog_rv_touristics), R.id.item_place_horizontal_txt_title));
        assertEquals(List.of("Istanbul Archaeology Museums", "Topkapi Palace Museum"), texts(section(R.id.catalog_rv_museums), R.id.item_place_horizontal_txt_title));
        assertEquals(List.of("Emirgan Park", "Gulhane Park"), texts(section(R.id.catalog_rv_natures), R.id.item_place_horizontal_txt_title));
        assertEquals(List.of("Izmir", "Ankara", "Antalya", "Rome", "Florence"), texts(section(R.id.catalog_rv_other_counties), R.id.item_city_horizontal_txt_title));
    }

    @Test
    public void theSpinnersCityListAsksAtThreeLettersFiltersBeyondAndItsPickReloadsTheCatalogue() throws Exception {
        start(true);
        // Tapping the spinner starts CityList for a result, which is read back here.
        view(app, R.id.catalog_collapsing_toolbar_spinner).performClick();
        ShadowActivity.IntentForResult request = shadowOf(app).getNextStartedActivityForResult();
        CityList cities = opened(CityList.class, request.intent);
        EditText search = cities.findViewById(R.id.city_list_edit_search);
        search.setText("Mil");
        // Three letters send a query to the server, so the test waits for the answer.
        waitFor(() -> texts(laidOut(cities.getWindow().getDecorView(), R.id.city_list_rv_cities), R.id.item_city_txt_city).equals(List.of("Milan")));
        search.setText("Rom");
        waitFor(() -> texts(laidOut(cities.getWindow().getDecorView(), R.id.city_list_rv_cities), R.id.item_city_txt_city).equals(List.of("Rome")));
        // Four letters filter what the server gave: Milan is not asked for again.
        search.setText("Mila");
        // Half a second leaves room for a request to return. An empty list shows that "Mila" only
        // filtered the "Rom" results, which hold no Milan.
        idle(500);
        assertEquals(List.of(), texts(laidOut(cities.getWindow().getDecorView(), R.id.city_list_rv_cities), R.id.item_city_txt_city));
        search.setText("Roma");
        // No wait is needed here because filtering applies straight away to the results already
        // held.
        RecyclerView list = laidOut(cities.getWindow().getDecorView(), R.id.city_list_rv_cities);
        assertEquals(List.of("Rome"), texts(list, R.id.item_city_txt_city));

        // Picking a city must finish CityList with a result.
        list.getChildAt(0).findViewById(R.id.item_city_content).performClick();
        assertTrue(cities.isFinishing());
        // The result is handed back to the catalogue activity by hand, and the catalogue then
        // reloads for Rome.
        shadowOf(app).receiveResult(request.intent, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        waitForCity("Rome");
        assertEquals(List.of("Colosseum", "Trevi Fountain"), texts(section(R.id.catalog_rv_touristics), R.id.item_place_horizontal_txt_title));
        assertEquals(List.of("Florence", "Milan", "Lyon", "Paris", "Izmir"), texts(section(R.id.catalog_rv_other_counties), R.id.item_city_horizontal_txt_title));
    }

    @Test
    public void aPlaceCardOpensItsPageAndANearbyCityCardReloadsTheCatalogue() throws Exception {
        start(true);
        // The second touristic card is Galata Tower, and its page's subtitle reads country / city.
        section(R.id.catalog_rv_touristics).getChildAt(1).findViewById(R.id.item_place_horizontal_content).performClick();
        assertEquals(List.of("Galata Tower", "Turkey / Istanbul"), placePage(app));

        // The first nearby city of Istanbul is Izmir. Tapping it reloads the catalogue with
        // Izmir's own near cities.
        section(R.id.catalog_rv_other_counties).getChildAt(0).findViewById(R.id.item_city_horizontal_content).performClick();
        waitForCity("Izmir");
        assertEquals(List.of("Istanbul", "Antalya", "Ankara", "Rome", "Florence"), texts(section(R.id.catalog_rv_other_counties), R.id.item_city_horizontal_txt_title));
    }

    @Test
    public void seeAllListsTheCategorysPlacesWithDistanceAndATapOpensThePlacePage() throws Exception {
        start(true);
        // Laying out the catalogue's list creates the section rows, including the see-all button
        // tapped next.
        section(R.id.catalog_rv_touristics);
        view(app, R.id.catalog_look_all_of_touristics).performClick();
        // A short idle lets the see-all screen replace the catalogue before its title is read.
        idle(100);
        assertEquals(app.getString(R.string.touristic_places), ((TextView) view(app, R.id.see_all_content_txt_title)).getText().toString());
        waitFor(() -> laidOut(app.getWindow().getDecorView(), R.id.see_all_content_rv_list).getChildCount() == 2);
        RecyclerView list = laidOut(app.getWindow().getDecorView(), R.id.see_all_content_rv_list);
        assertEquals(List.of("Hagia Sophia", "Galata Tower"), texts(list, R.id.item_see_all_content_txt_title));
        // The distances are measured from the fix 41.01, 28.98 and shown to two decimals in km.
        assertEquals(List.of("0.16 km", "1.80 km"), texts(list, R.id.item_see_all_content_txt_distance));
        for (String count : texts(list, R.id.item_see_all_content_txt_voi_count)) {
            // Other tests change the voice counts, so only the format is checked: a number, "
            // Voi", then the all-languages text in brackets.
            assertTrue(count, count.matches("\\d+ Voi \\(" + app.getString(R.string.all_languages) + "\\)"));
        }

        list.getChildAt(0).findViewById(R.id.item_see_all_content_container).performClick();
        // From see-all, the subtitle is the city alone, unlike the catalogue card's "country /
        // city".
        assertEquals(List.of("Hagia Sophia", "Istanbul"), placePage(app));
    }

    @Test
    public void searchAsksAtThreeLettersFiltersBeyondNearestFirstAndATapOpensThePlacePage() throws Exception {
        start(true);
        view(app, R.id.catalog_toolbar_btn_search).performClick();
        SearchPlaces search = opened(SearchPlaces.class, shadowOf(app).getNextStartedActivity());
        EditText text = search.findViewById(R.id.search_places_edit_search);
        text.setText("Mus");
        // "Mus" sends a query, and the four museums must come back with the Istanbul ones first.
        waitFor(() -> laidOut(search.getWindow().getDecorView(), R.id.search_places_rv_list).getChildCount() == 4);
        assertEquals(List.of("Istanbul Archaeology Museums", "Topkapi Palace Museum", "Vatican Museums", "Louvre Museum"),
                texts(laidOut(search.getWindow().getDecorView(), R.id.search_places_rv_list), R.id.item_place_txt_place_name));
        // Five letters filter what the server gave: the towers are not asked for.
        text.setText("Tower");
        // As in the city list, a half-second idle with no rows shows that no request was made for
        // "Tower".
        idle(500);
        assertEquals(0, laidOut(search.getWindow().getDecorView(), R.id.search_places_rv_list).getChildCount());
        // "Museums" filters the "Mus" results at once. Topkapi Palace Museum and Louvre Museum
        // lack the plural and drop out.
        text.setText("Museums");
        RecyclerView list = laidOut(search.getWindow().getDecorView(), R.id.search_places_rv_list);
        assertEquals(List.of("Istanbul Archaeology Museums", "Vatican Museums"), texts(list, R.id.item_place_txt_place_name));
        // A keyboard action other than search or done comes with no key event.
        text.onEditorAction(EditorInfo.IME_ACTION_GO);

        // The second filtered row is Vatican Museums. Its page is opened from the search activity,
        // so the intent is read from search.
        list.getChildAt(1).findViewById(R.id.item_place_content).performClick();
        assertEquals(List.of("Vatican Museums", "Italy / Rome"), placePage(search));
    }

    @Test
    public void favouritesTabListsTheFavouritesOpensThemAndRemovesThemDownToTheEmptyView() throws Exception {
        start(true);
        // A one-element array lets the anonymous callback count the toggles.
        int[] toggled = {0};
        FavoritePresenter favorites = new FavoritePresenter();
        favorites.setView(new FavoriteCallback() {
            @Override
            public void onFavoriteToggled() {
                toggled[0]++;
            }
        });
        for (String listId : new String[]{"201", "211"}) {
            favorites.toggleFavorite(listId);
            // Waiting for a count of 1 after "201" and 2 after "211" finishes each toggle before
            // the next one starts.
            waitFor(() -> toggled[0] == (listId.equals("201") ? 1 : 2));
        }

        ((TabLayout) view(app, R.id.navigation_tablayout)).getTabAt(2).select();
        // The list may not exist until the tab's content is created, so it is checked for null
        // before being laid out.
        waitFor(() -> view(app, R.id.favorite_container_list) != null
                && laidOut(app.getWindow().getDecorView(), R.id.favorite_container_list).getChildCount() == 2);
        RecyclerView list = laidOut(app.getWindow().getDecorView(), R.id.favorite_container_list);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, view(app, R.id.favorite_container_empty).getVisibility());
        assertEquals(List.of("Hagia Sophia", "Eiffel Tower"), texts(list, R.id.item_my_favorite_txt_title));
        // The first favourite, Hagia Sophia, lies 0.16 km from the fix, the same distance see-all
        // shows.
        assertEquals("0.16 km", texts(list, R.id.item_my_favorite_txt_distance).get(0));
        // Tapping the row's image opens the place page for Eiffel Tower.
        list.getChildAt(1).findViewById(R.id.item_my_favorite_img_city).performClick();
        assertEquals(List.of("Eiffel Tower", "France / Paris"), placePage(app));

        list.getChildAt(0).findViewById(R.id.item_my_favorite_btn_remove).performClick();
        // Removal goes through the server, so the test waits on the adapter's item count rather
        // than on the rows.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(List.of("Eiffel Tower"), texts(laidOut(app.getWindow().getDecorView(), R.id.favorite_container_list), R.id.item_my_favorite_txt_title));
        list.getChildAt(0).findViewById(R.id.item_my_favorite_btn_remove).performClick();
        // Removing the last favourite must hide the list and show the empty view instead.
        waitFor(() -> view(app, R.id.favorite_container_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
    }
}
