/*
 * Drives the place page end to end under Robolectric, against the server reached through
 * backend.url(). Each test stores a session and a location fix, then starts the launcher and waits
 * for that city's catalogue. It then taps a place card and builds PlaceContent by hand from the
 * intent the app started. Static helpers walk the view tree for an id holding an exact text, and
 * pick a tab's voice list by its tag_id argument. onBackend reads a place's voices back from the
 * placeDetails route, to check what the app sent. The static played list is filled by the media
 * player shadow and cleared before each test; RecordVoiceTest reuses it together with several of
 * these helpers.
 */
package co.privoza.android.ui.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import co.privoza.android.AppTestBase;
import co.privoza.android.R;
import co.privoza.android.account.AccountPresenter;
import co.privoza.android.account.AccountPresenterTest;
import co.privoza.android.account.FavoritePresenter;
import co.privoza.android.account.VoicePresenterTest;
import co.privoza.android.model.Place;
import co.privoza.android.model.User;
import co.privoza.android.session.PreferenceStore;
import co.privoza.android.ui.Launcher;
import co.privoza.android.ui.Navigation;
import co.privoza.android.ui.user.UserDetail;
import co.privoza.android.ui.view.ApiCallback;
import co.privoza.android.view.listener.FavoriteCallback;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Issue 9, jobs 1-6 and 9: the place page from a catalogue card, playing, liking, reporting, deleting, authors. */
public class PlaceVoicesTest extends AppTestBase {

    /**
     * Latitude and longitude pairs (index 0 and 1) given to locateDevice by signedInAt; the fix
     * decides which city the catalogue settles on, as start then waits for that city's name.
     */
    static final double[] ROME = {41.9, 12.49}, ISTANBUL = {41.01, 28.98}, LYON = {45.764, 4.8357};

    /** The voices the device's player was asked to play; every source plays for 20 s. */
    static final List<DataSource> played = new ArrayList<>();

    /**
     * Runs before every test here, and RecordVoiceTest calls it by hand, because played is static
     * and outlives a single test.
     */
    @Before
    public void feedThePlayer() {
        // Cleared first so that indices such as played.get(2) count only the sources played in the
        // current test.
        played.clear();
        // Records every source in the order the player is given it. MediaInfo(20000, 0) gives each
        // a 20 000 ms duration with no preparation delay, so idling past 20 s ends a voice and
        // lets autoplay start the next.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(20000, 0);
        });
    }

    /** Stores the user's session and a location fix at the spot, as the device would have them at start. */
    static void signedInAt(User user, double[] spot) {
        // All three steps happen before startApp in start, so the app finds a session, the
        // location permissions and a fix already there when it launches.
        storeSession(user);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        locateDevice(spot[0], spot[1]);
    }

    static void waitForCatalogOf(Launcher app, String city) {
        // Both conditions must hold: a Navigation screen still showing another city's name keeps
        // the wait going, so tests only proceed once the catalogue belongs to the expected city.
        waitFor(() -> shown(app, R.id.launcher_container) instanceof Navigation
                && city.equals(text(app.getWindow().getDecorView(), R.id.catalog_collapsing_toolbar_spinner_txt_cityName)));
    }

    /**
     * Fixes the order every test needs: device state first, then launch, then the wait for the
     * catalogue before any card is looked for.
     */
    private Launcher start(User user, double[] spot, String city) {
        signedInAt(user, spot);
        Launcher app = startApp();
        waitForCatalogOf(app, city);
        return app;
    }

    /** Taps the catalogue card of the place and opens the place page the app asks for. */
    static ActivityController<PlaceContent> openPlace(Launcher app, String name) {
        // find only sees rows currently attached to the RecyclerView. The loop therefore scrolls
        // one position at a time, idles 100 ms so the row gets bound, and stops at the first card
        // whose title matches or at the adapter's end.
        RecyclerView catalog = view(app, R.id.catalog_rv_list);
        View card = null;
        for (int row = 0; card == null && row < catalog.getAdapter().getItemCount(); row++) {
            catalog.scrollToPosition(row);
            idle(100);
            card = find(catalog, R.id.item_place_horizontal_txt_title, name);
        }
        while (card.getId() != R.id.item_place_horizontal_content) card = (View) card.getParent();
        // The climb above stops at the card's item_place_horizontal_content container, so the
        // click lands on that container rather than on the title text.
        card.performClick();
        return follow(app);
    }

    static ActivityController<PlaceContent> follow(FragmentActivity from) {
        // Robolectric does not launch started activities. The intent is taken from the shadow,
        // which also consumes it, so the next call returns the activity started after it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(PlaceContent.class.getName(), intent.getComponent().getClassName());
        ActivityController<PlaceContent> place = Robolectric.buildActivity(PlaceContent.class, intent).setup();
        // The page is ready once its TabLayout holds seven tabs, #TOP10 first. The extra idle lets
        // the tab fragments bind their lists before tests read them.
        waitFor(() -> ((TabLayout) view(place.get(), R.id.place_content_tablayout)).getTabCount() == 7);
        idle(100);
        return place;
    }

    /**
     * Depth-first search in child order that returns the first TextView with both the id and
     * exactly the text, or null when the subtree has none.
     */
    static View find(View root, int id, String text) {
        if (root.getId() == id && root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), id, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The voice list of the place page's tab for the tag ("-1": #TOP10). */
    static RecyclerView page(PlaceContent place, String tagId) {
        // Only VoiceList fragments already added count, so a tag tab's list is null until that tab
        // has been selected; that is why the first test calls selectTab before page for "19" and
        // "18".
        for (Fragment f : place.getSupportFragmentManager().getFragments()) {
            if (f instanceof VoiceList && tagId.equals(f.getArguments().getString("tag_id"))) {
                return f.getView().findViewById(R.id.voice_list_rv_voices);
            }
        }
        return null;
    }

    /** The row of the voice with the title, or null. */
    static View row(RecyclerView list, String title) {
        // Lays the list out first so that its latest adapter data is bound before the search. The
        // loop below climbs from the title to the list's direct child, the row itself.
        layOut(list);
        View found = find(list, R.id.item_record_txt_title, title);
        while (found != null && found.getParent() != list) found = (View) found.getParent();
        return found;
    }

    static void waitForRow(RecyclerView list, String title, int id, String value) {
        // row is looked up afresh on every poll because rows are rebound as data reloads; a view
        // held from an earlier poll could show another voice.
        waitFor(() -> row(list, title) != null && value.equals(text(row(list, title), id)));
    }

    /** The voices of a place (or city) on the backend, by title. */
    static JsonObject onBackend(String listId, String title) throws Exception {
        // Fetches the voices of listId as a JSON array and returns the first whose strDesc equals
        // the title, or null. The null result is what proves a deletion. The stream is closed by
        // try-with-resources.
        try (InputStream in = new URL(backend.url() + "Default.aspx?routeFunc=user/placeDetails&placeID=" + listId).openStream()) {
            JsonArray voices = new JsonParser().parse(new String(in.readAllBytes(), "UTF-8")).getAsJsonArray();
            for (int i = 0; i < voices.size(); i++) {
                if (voices.get(i).getAsJsonObject().get("strDesc").getAsString().equals(title)) return voices.get(i).getAsJsonObject();
            }
            return null;
        }
    }

    /**
     * The address the app is expected to hand the player for an uploaded file; it is compared with
     * entries of played by equality.
     */
    static DataSource file(String fileName) {
        return DataSource.toDataSource(backend.url() + "voices/" + fileName);
    }

    private static void selectTab(PlaceContent place, String text) {
        TabLayout tabs = view(place, R.id.place_content_tablayout);
        // Selects every tab with that text, and does nothing when none matches; the idle lets the
        // selected tab's fragment attach.
        for (int i = 0; i < tabs.getTabCount(); i++) if (text.equals(tabs.getTabAt(i).getText().toString())) tabs.getTabAt(i).select();
        idle(100);
    }

    private static DialogFragment dialog(PlaceContent place, String tag) {
        // Null when no fragment with that tag is in the manager, so the cast only fails for a
        // fragment of another type.
        return (DialogFragment) place.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void placePageShowsItsHeaderTopTenAndTagTabsWithTheEmptyViewAndTogglesTheFavourite() throws Exception {
        User user = AccountPresenterTest.signedInUser("pia");
        String title = unique("Coins");
        VoicePresenterTest.upload("208", title); // tags 17 (history) and 19 (price)
        // Upload happens before the app starts, so place 208's first load already carries the
        // voice and its two tags.
        PlaceContent place = openPlace(start(user, ROME, "Rome"), "Trevi Fountain").get();

        assertEquals("Trevi Fountain", text(place.getWindow().getDecorView(), R.id.place_content_cltoolbar_title));
        assertEquals("Italy / Rome", text(place.getWindow().getDecorView(), R.id.place_content_cltoolbar_subtitle));
        // Distance is digits, a dot or comma depending on locale, two decimals, then " km", e.g.
        // "3.27 km".
        assertTrue(text(place.getWindow().getDecorView(), R.id.place_content_cltoolbar_distance).matches("\\d+[.,]\\d\\d km"));
        TabLayout tabs = view(place, R.id.place_content_tablayout);
        assertEquals("#TOP10", tabs.getTabAt(0).getText().toString());
        // Tags its voices carry come first.
        assertEquals(Set.of("#history", "#price"), Set.of(tabs.getTabAt(1).getText().toString(), tabs.getTabAt(2).getText().toString()));
        assertNotNull(row(page(place, "-1"), title));
        selectTab(place, "#price");
        assertNotNull(row(page(place, "19"), title));
        selectTab(place, "#atmosphere");
        // The list's parent also holds the empty container. Tag 18 has no voices here, so the
        // empty view shows and the list is GONE.
        View atmosphere = (View) page(place, "18").getParent();
        assertEquals(View.VISIBLE, atmosphere.findViewById(R.id.voice_list_empty_container).getVisibility());
        assertEquals(View.GONE, page(place, "18").getVisibility());

        ImageView favourite = view(place, R.id.place_content_btn_favorite);
        // The drawable's source resource tells the liked state apart: button_like_page means not
        // liked, button_like_page_liked means liked.
        assertEquals(R.drawable.button_like_page, shadowOf(favourite.getDrawable()).getCreatedFromResId());
        favourite.performClick();
        waitFor(() -> shadowOf(favourite.getDrawable()).getCreatedFromResId() == R.drawable.button_like_page_liked);
        List<String> favourites = new ArrayList<>();
        // Loads favourites through a separate FavoritePresenter, so the check reads what the
        // server stored and not the page's own icon state.
        FavoritePresenter presenter = new FavoritePresenter();
        presenter.setView(new FavoriteCallback() {
            @Override
            public void showFavorites(ArrayList<Place> places) {
                for (Place p : places) favourites.add(p.getListId());
            }
        });
        presenter.loadFavorites();
        waitFor(() -> favourites.contains("208"));
        // A second tap undoes the favourite, and the icon goes back to button_like_page.
        favourite.performClick();
        waitFor(() -> shadowOf(favourite.getDrawable()).getCreatedFromResId() == R.drawable.button_like_page);
    }

    @Test
    public void playingShowsThePlayerCountsAViewOncePerVoiceAndAutoplayPlaysTheNextVoice() throws Exception {
        User user = AccountPresenterTest.signedInUser("pol");
        String first = unique("Hall"), second = unique("Chapel");
        String firstFile = VoicePresenterTest.upload("209", first).getFileName();
        String secondFile = VoicePresenterTest.upload("209", second).getFileName(); // newest: listed first
        // Autoplay is switched on before the page opens; it is what makes the first voice play
        // after the second ends.
        PreferenceStore.getInstance(RuntimeEnvironment.getApplication()).setAutoPlay(true);
        PlaceContent place = openPlace(start(user, ROME, "Rome"), "Vatican Museums").get();
        RecyclerView top = page(place, "-1");

        // Playing the newest voice raises its count to 1. After its 20 s, autoplay plays the other
        // voice, which is why played holds both in that order.
        row(top, second).findViewById(R.id.item_record_btn_play).performClick();
        waitForRow(top, second, R.id.item_record_txt_play_count, "1");
        assertEquals(View.VISIBLE, view(place, R.id.media_player_container).getVisibility());
        waitForRow(top, first, R.id.item_record_txt_play_count, "1");
        assertEquals(List.of(file(secondFile), file(firstFile)), played);
        assertEquals("1", onBackend("209", second).get("viewCount").getAsString());

        // Replaying the same voice adds a third source to played, yet the shown count and the
        // server's viewCount both stay at 1.
        row(top, second).findViewById(R.id.item_record_btn_play).performClick();
        idle(500);
        assertEquals(file(secondFile), played.get(2));
        assertEquals("1", text(row(top, second), R.id.item_record_txt_play_count));
        assertEquals("1", onBackend("209", second).get("viewCount").getAsString());
        assertEquals("1", onBackend("209", first).get("viewCount").getAsString());
    }

    @Test
    public void likingAVoiceCountsTheLikeAndLikingItAgainTakesItBack() throws Exception {
        // The voice is uploaded by a different account from the one that then likes it.
        AccountPresenterTest.signedInUser("lou");
        String title = unique("Garden");
        VoicePresenterTest.upload("210", title);
        User user = AccountPresenterTest.signedInUser("lia");
        PlaceContent place = openPlace(start(user, ROME, "Rome"), "Villa Borghese").get();
        RecyclerView top = page(place, "-1");

        row(top, title).findViewById(R.id.item_record_btn_like).performClick();
        waitForRow(top, title, R.id.item_record_txt_like_count, "1");
        // The server keeps likes as user ids, each followed by a comma: "id," after one like, ""
        // once it is taken back.
        assertEquals(user.getUserId() + ",", onBackend("210", title).get("likes").getAsString());

        row(top, title).findViewById(R.id.item_record_btn_like).performClick();
        waitForRow(top, title, R.id.item_record_txt_like_count, "0");
        assertEquals("", onBackend("210", title).get("likes").getAsString());
    }

    @Test
    public void anotherUsersVoiceIsReportedFromThePlayerMenuAndItsAuthorOpens() throws Exception {
        User author = AccountPresenterTest.signedInUser("rex");
        String title = unique("Statues");
        VoicePresenterTest.upload("203", title);
        User user = AccountPresenterTest.signedInUser("rio");
        PlaceContent place = openPlace(start(user, ISTANBUL, "Istanbul"), "Istanbul Archaeology Museums").get();
        RecyclerView top = page(place, "-1");

        // Tapping the row container opens the player. Its settings dialog offers complain because
        // the voice belongs to another user.
        row(top, title).findViewById(R.id.item_record_container).performClick();
        idle(300);
        view(place, R.id.media_player_btn_settings).performClick();
        idle(100);
        TextView complain = dialog(place, "player_setting_dialog").getDialog().findViewById(R.id.dialog_player_btn_complain_or_remove_sound);
        assertEquals(place.getString(R.string.dialog_player_btn_complain), complain.getText().toString());
        complain.performClick();
        idle(100);
        dialog(place, "complain_voice_dialog").getDialog().findViewById(R.id.dialog_complain_btn_spam).performClick();
        // The spam report succeeds once the success toast shows; by then the player has been
        // hidden.
        waitFor(() -> place.getString(R.string.success_report_voice).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, view(place, R.id.media_player_container).getVisibility());

        row(top, title).findViewById(R.id.item_record_txt_user_name).performClick();
        // Tapping the author name starts UserDetail. It is built by hand from that intent and
        // should show the uploader's username.
        Intent intent = shadowOf(place).getNextStartedActivity();
        assertEquals(UserDetail.class.getName(), intent.getComponent().getClassName());
        UserDetail detail = Robolectric.buildActivity(UserDetail.class, intent).setup().get();
        idle(300);
        assertEquals(author.getUsername(), text(detail.getWindow().getDecorView(), R.id.user_profile_txt_name));
    }

    @Test
    public void ownVoiceIsDeletedAfterTheConfirmAndThePlaceListReloadsWithoutIt() throws Exception {
        // Kept comes from an account the server holds without a full name.
        String nameless = unique("non"), kept = unique("Kept"), gone = unique("Gone");
        // %40 is the URL-encoded "@". nameSurname is sent empty, so this account has no full name.
        new URL(backend.url() + "Default.aspx?routeFunc=user/register&username=" + nameless + "&password=secret1&email="
                + nameless + "%40mail.test&deviceToken=t&language=en&nameSurname=").openStream().close();
        // Array holder so the anonymous listener can set a flag the waitFor lambda can read.
        boolean[] signedIn = {false};
        AccountPresenter accounts = new AccountPresenter();
        accounts.setView(new ApiCallback() {
            @Override
            public void onSignedIn(User user) {
                signedIn[0] = true;
            }
        });
        // Signing in makes the nameless account current, so the next upload is stored under it.
        accounts.signIn(nameless, "secret1", "token");
        waitFor(() -> signedIn[0]);
        VoicePresenterTest.upload("204", kept);
        User user = AccountPresenterTest.signedInUser("dan");
        // Gone is uploaded by the account that then opens the page, so its player menu offers
        // removal instead of complain.
        VoicePresenterTest.upload("204", gone);
        PlaceContent place = openPlace(start(user, ISTANBUL, "Istanbul"), "Topkapi Palace Museum").get();
        RecyclerView top = page(place, "-1");

        row(top, gone).findViewById(R.id.item_record_btn_play).performClick();
        idle(300);
        view(place, R.id.media_player_btn_settings).performClick();
        idle(100);
        TextView remove = dialog(place, "player_setting_dialog").getDialog().findViewById(R.id.dialog_player_btn_complain_or_remove_sound);
        assertEquals(place.getString(R.string.dialog_player_btn_remove_sound), remove.getText().toString());
        remove.performClick();
        idle(100);
        // Removal waits on an AlertDialog whose message is remove_voice; only its positive button
        // goes on to delete.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(place.getString(R.string.remove_voice), shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The list reloads without Gone while Kept stays.
        waitFor(() -> row(top, gone) == null);
        assertNotNull(row(top, kept));
        // Kept's row now has the view that showed Gone, and names no one rather than Gone's author.
        assertEquals("", text(row(top, kept), R.id.item_record_txt_user_name));
        assertEquals(View.GONE, view(place, R.id.media_player_container).getVisibility());
        // The server no longer lists the title for place 204.
        assertNull(onBackend("204", gone));
    }

    @Test
    public void catalogueVoiceRowPlaysLikesOpensTheAuthorAndSeesAllOnTheCityPage() throws Exception {
        User author = AccountPresenterTest.signedInUser("cat");
        String title = unique("Traboules");
        // The voice is uploaded by one account and played and liked by another, so the author
        // shown differs from the current user.
        String fileName = VoicePresenterTest.upload("109", title).getFileName(); // Lyon itself
        User user = AccountPresenterTest.signedInUser("cid");
        Launcher app = start(user, LYON, "Lyon");
        // The launcher's own voice list on the catalogue, separate from any place page.
        RecyclerView voices = view(app, R.id.catalog_rv_voices);
        waitFor(() -> row(voices, title) != null);

        row(voices, title).findViewById(R.id.item_record_btn_play).performClick();
        waitForRow(voices, title, R.id.item_record_txt_play_count, "1");
        assertEquals(List.of(file(fileName)), played);
        assertEquals(View.VISIBLE, view(app, R.id.media_player_container).getVisibility());

        row(voices, title).findViewById(R.id.item_record_btn_like).performClick();
        waitForRow(voices, title, R.id.item_record_txt_like_count, "1");
        assertEquals(user.getUserId() + ",", onBackend("109", title).get("likes").getAsString());

        row(voices, title).findViewById(R.id.item_record_iv_user_picture).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(UserDetail.class.getName(), intent.getComponent().getClassName());
        // The author is passed inside the "data" bundle as a parcelable User under "user".
        assertEquals(author.getUserId(), ((User) intent.getBundleExtra("data").getParcelable("user")).getUserId());

        // See-all opens the city's own PlaceContent with id 109. Its #TOP10 list already shows the
        // play counted from the catalogue.
        app.findViewById(R.id.catalog_look_all_of_voices).performClick();
        PlaceContent city = follow(app).get();
        assertEquals("Lyon", text(city.getWindow().getDecorView(), R.id.place_content_cltoolbar_title));
        assertEquals("109", city.getIntent().getBundleExtra("data").getString("place_id"));
        waitForRow(page(city, "-1"), title, R.id.item_record_txt_play_count, "1");
    }
}
