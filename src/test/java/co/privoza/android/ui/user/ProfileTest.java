/*
 * Robolectric tests drive the profile screens end to end against the test backend. Each test
 * registers users, posts voices over HTTP through postVoice, stores a session and starts the app,
 * then walks the UI by clicking views and waiting for adapters to fill. The own-profile test
 * reaches its screen through openProfileTab, which selects a Navigation tab. The other test
 * follows started intents from a voice row to PlaceContent and then to UserDetail, building each
 * activity by hand from the recorded intent. SettingsTest imports the static helpers
 * openProfileTab, click and row, so any change to them affects both test classes.
 */
package co.privoza.android.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import co.privoza.android.AppTestBase;
import co.privoza.android.R;
import co.privoza.android.model.User;
import co.privoza.android.ui.Launcher;
import co.privoza.android.ui.Navigation;
import co.privoza.android.ui.voice.PlaceContent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 10, jobs 1 and 2: the own profile (Navigation's profile tab) and another user's profile (UserDetail). */
public class ProfileTest extends AppTestBase {

    @Test
    public void ownProfileShowsTheUserAndTheirVoicesNewestFirstAndDeletesOneAfterTheConfirm() throws Exception {
        String name = unique("own");
        User user = registerUser(name, name + "@mail.test", "secret1");
        // Voices are posted in this order, and postVoice gives each one its own creation second,
        // so the newest-first list below must read third, second, first.
        postVoice(name, "first", "201");  // Hagia Sophia, Istanbul
        postVoice(name, "second", "207"); // Colosseum, Rome
        postVoice(name, "third", "202");  // Galata Tower, Istanbul
        // postVoice signs in with its own client and cookie jar, so the app's session is stored
        // separately here before the app starts.
        storeSession(user);
        Launcher app = openProfileTab(startApp());

        assertEquals(name, text(app, R.id.user_profile_txt_name));
        assertEquals(View.VISIBLE, view(app, R.id.user_profile_toolbar_btn_setting).getVisibility());
        RecyclerView list = view(app, R.id.user_profile_rv_recordList);
        // The list fills asynchronously from the backend, so the test polls until all three rows
        // are present before it reads their titles.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList("third", "second", "first"), titles(list));
        // The counts come from the three posted places: two countries and two cities means that
        // two of the three places share both a country and a city.
        assertEquals("3", text(app, R.id.user_profile_txt_voice_count));
        assertEquals("2", text(app, R.id.user_profile_txt_country_count));
        assertEquals("2", text(app, R.id.user_profile_txt_city_count));

        // The player's menu offers removal of an own voice; "no" keeps it, "yes" deletes it.
        row(list, 0).findViewById(R.id.item_profile_record_btn_play).performClick();
        // The idle lets the player open for the tapped row before its settings button is clicked.
        idle(300);
        click(app, R.id.media_player_btn_settings);
        // The menu is a child of the profile fragment, which is itself a child of the fragment
        // Launcher shows. The lookup therefore walks the launcher container, then the tag
        // user_profile, then the tag player_setting_dialog.
        Fragment profile = shown(app, R.id.launcher_container).getChildFragmentManager().findFragmentByTag("user_profile");
        DialogFragment menu = (DialogFragment) profile.getChildFragmentManager().findFragmentByTag("player_setting_dialog");
        // For an own voice, the shared complain-or-remove button carries the remove label, which
        // shows that the delete path is the one being offered.
        assertEquals(app.getString(R.string.dialog_player_btn_remove_sound),
                ((TextView) menu.getDialog().findViewById(R.id.dialog_player_btn_complain_or_remove_sound)).getText().toString());
        menu.getDialog().findViewById(R.id.dialog_player_btn_complain_or_remove_sound).performClick();
        idle(300);
        // The confirmation is a plain AlertDialog rather than a fragment, so it is taken from
        // Robolectric's record of the latest dialog.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(300);
        // After "no" nothing is reloaded, so the count is read straight after the idle and must
        // still be three.
        assertEquals(3, list.getAdapter().getItemCount());

        click(app, R.id.media_player_btn_settings);
        // The menu is looked up again because the fragment from the first round was dismissed.
        menu = (DialogFragment) profile.getChildFragmentManager().findFragmentByTag("player_setting_dialog");
        menu.getDialog().findViewById(R.id.dialog_player_btn_complain_or_remove_sound).performClick();
        idle(300);
        confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The deletion goes through the backend, so the test waits for the adapter to drop to two
        // before it checks the toast and the order.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(app.getString(R.string.success), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("second", "first"), titles(list));
        assertEquals("2", text(app, R.id.user_profile_txt_voice_count));
    }

    /** From the own profile a voice's place picture opens the place page, and its author there opens UserDetail. */
    @Test
    public void anotherUsersProfileOpensFromAVoicesAuthorWithTheirVoicesAndGoesBack() throws Exception {
        // The other user's "older" voice shares place 201 with the signed-in user's "mine", so
        // that place's list will hold exactly two rows.
        String other = unique("oth");
        registerUser(other, other + "@mail.test", "secret1");
        postVoice(other, "older", "201");
        postVoice(other, "newer", "207");
        String name = unique("me");
        User user = registerUser(name, name + "@mail.test", "secret1");
        postVoice(name, "mine", "201");
        storeSession(user);
        Launcher app = openProfileTab(startApp());
        RecyclerView own = view(app, R.id.user_profile_rv_recordList);
        waitFor(() -> own.getAdapter().getItemCount() == 1);

        // On a profile row, the picture view opens the voice's place rather than a user, and the
        // place id and title travel in the "data" bundle.
        row(own, 0).findViewById(R.id.item_profile_record_iv_user_picture).performClick();
        idle(100);
        Intent placeIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(PlaceContent.class.getName(), placeIntent.getComponent().getClassName());
        assertEquals("201", placeIntent.getBundleExtra("data").getString("place_id"));
        assertEquals("Hagia Sophia", placeIntent.getBundleExtra("data").getString("title"));

        // Robolectric records the started intent but does not follow it, so PlaceContent is built
        // from it here; UserDetail is built the same way below.
        PlaceContent place = Robolectric.buildActivity(PlaceContent.class, placeIntent).setup().get();
        // The voice list view may not exist until the place page's content is attached, so the
        // wait checks for the view before it reads its adapter.
        waitFor(() -> place.findViewById(R.id.voice_list_rv_voices) != null
                && ((RecyclerView) place.findViewById(R.id.voice_list_rv_voices)).getAdapter().getItemCount() == 2);
        RecyclerView voices = place.findViewById(R.id.voice_list_rv_voices);
        // Row order in the place list is not asserted, so the other user's voice is found by its
        // title: index 0 if row 0 reads "older", otherwise index 1.
        int byOther = text(row(voices, 0), R.id.item_record_txt_title).equals("older") ? 0 : 1;
        // Liking the voice here sets up the like that the author's profile must later show as
        // already taken.
        row(voices, byOther).findViewById(R.id.item_record_btn_like).performClick();
        waitFor(() -> text(row(voices, byOther), R.id.item_record_txt_like_count).equals("1"));
        row(voices, byOther).findViewById(R.id.item_record_iv_user_picture).performClick();
        idle(100);
        // The author picture on a place row starts UserDetail for that author.
        Intent userIntent = shadowOf(place).getNextStartedActivity();
        assertEquals(UserDetail.class.getName(), userIntent.getComponent().getClassName());

        UserDetail detail = Robolectric.buildActivity(UserDetail.class, userIntent).setup().get();
        idle(300);
        // UserDetail hosts the same UserProfile fragment. For another user, the settings button is
        // gone and the username is shown with an @ prefix.
        assertTrue(shown(detail, R.id.user_detail_container) instanceof UserProfile);
        assertEquals(other, text(detail, R.id.user_profile_txt_name));
        assertEquals("@" + other, text(detail, R.id.user_profile_toolbar_txt_username));
        assertEquals(View.GONE, view(detail, R.id.user_profile_toolbar_btn_setting).getVisibility());
        RecyclerView list = view(detail, R.id.user_profile_rv_recordList);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // The list is newest first, as on the own profile, so "older", the liked voice, is row 1.
        assertEquals(Arrays.asList("newer", "older"), titles(list));
        assertEquals("2", text(detail, R.id.user_profile_txt_voice_count));
        // The voice this user liked shows as liked on its author's profile, so a tap takes the like back.
        row(list, 1).findViewById(R.id.item_profile_record_btn_like).performClick();
        // The tap withdraws the earlier like, so the count goes from 1 back to 0.
        waitFor(() -> text(row(list, 1), R.id.item_profile_record_txt_like_count).equals("0"));

        // Back finishes the UserDetail activity rather than moving within it.
        click(detail, R.id.user_profile_img_back);
        assertTrue(detail.isFinishing());
    }

    // ---- shared with SettingsTest

    /** Starts the app with the stored session and opens Navigation's profile tab. */
    static Launcher openProfileTab(Launcher app) {
        // Navigation is placed only after Launcher's start-up, so the tab cannot be selected until
        // Navigation is shown.
        waitFor(() -> shown(app, R.id.launcher_container) instanceof Navigation);
        TabLayout tabs = view(app, R.id.navigation_tablayout);
        // Tab 3 opens the profile. The name field appearing is the sign that the profile fragment
        // is attached.
        tabs.getTabAt(3).select();
        idle(300);
        waitFor(() -> app.findViewById(R.id.user_profile_txt_name) != null);
        return app;
    }

    /** Taps a view; ButterKnife's debouncing lets the next tap through once the looper has run. */
    static void click(FragmentActivity activity, int id) {
        // Toasts are cleared before each tap, so a later read of the latest toast reflects only
        // this click. performClick returns true only when a click listener ran.
        ShadowToast.reset();
        assertTrue(view(activity, id).performClick());
        idle(300);
    }

    /** A list's row after laying the list out. */
    static View row(RecyclerView list, int position) {
        // The list is laid out first so that the holder lookup finds a bound row at the position.
        return layOut(list).findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // Every adapter position is visited, so the result holds all rows in adapter order.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(text(row(list, i), R.id.item_profile_record_txt_title));
        }
        return titles;
    }

    /**
     * Puts a voice on the backend as the user's app would: signs in for the session cookie and posts
     * the multipart form. Each voice is given its own second of creation time.
     */
    static void postVoice(String user, String description, String placeListId) throws Exception {
        // This jar keeps the login cookies for this client alone. It ignores the URL and sends
        // every stored cookie with every request.
        List<Cookie> jar = new ArrayList<>();
        OkHttpClient client = new OkHttpClient.Builder().cookieJar(new CookieJar() {
            @Override
            public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                jar.addAll(cookies);
            }

            @Override
            public List<Cookie> loadForRequest(HttpUrl url) {
                return jar;
            }
        }).build();
        // The login is a GET with the credentials in the query. Only its cookie is needed, so the
        // response is closed unread. The password is fixed at secret1, the one every test
        // registers with.
        client.newCall(new Request.Builder().url(backend.url() + "Default.aspx?routeFunc=user/userLogin&loginInput=" + user
                + "&password=secret1&deviceToken=t").build()).execute().close();
        // Waiting for the wall-clock second to change before posting gives consecutive voices
        // distinct creation seconds. Without it, two voices posted within one second could tie in
        // the newest-first order.
        long second = System.currentTimeMillis() / 1000;
        waitFor(() -> System.currentTimeMillis() / 1000 != second);
        // The form repeats the app's upload fields. The audio part is three fixed bytes named
        // v.mp4, and only the description is checked afterwards.
        RequestBody form = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("placeID", placeListId).addFormDataPart("placeType", "3").addFormDataPart("tag1", "17")
                .addFormDataPart("tag2", "-1").addFormDataPart("tag3", "-1").addFormDataPart("voiceDuration", "12")
                .addFormDataPart("strDesc", description).addFormDataPart("languages", "en").addFormDataPart("fileName", "v.mp4")
                .addFormDataPart("voice", "v.mp4", RequestBody.create(MediaType.parse("audio/mp4"), new byte[]{1, 2, 3}))
                .build();
        try (Response response = client.newCall(new Request.Builder()
                .url(backend.url() + "Default.aspx?routeFunc=user/postVoice").post(form).build()).execute()) {
            // The post counts as stored when the response body echoes the description.
            assertTrue(response.body().string().contains(description));
        }
    }
}
