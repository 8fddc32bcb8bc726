/*
 * Robolectric tests cover the screens reached from the profile tab's settings button: profile
 * editing with a country choice and a picture upload, the settings switches and hand-offs, and the
 * in-app browser. Each test registers a fresh user, stores its session and opens Setting through
 * openSettings, which reuses ProfileTest's openProfileTab and click. Screens inside Launcher are
 * checked by exact class with assertShown, while activities started by intent are built by hand
 * from the recorded intents. DeviceImages answers image-store queries from its own table, so
 * AppGallery finds the two pictures the test writes.
 */
package co.privoza.android.ui.user;

import static co.privoza.android.ui.user.ProfileTest.click;
import static co.privoza.android.ui.user.ProfileTest.openProfileTab;
import static co.privoza.android.ui.user.ProfileTest.row;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Switch;

import co.privoza.android.AppTestBase;
import co.privoza.android.R;
import co.privoza.android.model.GalleryImage;
import co.privoza.android.model.User;
import co.privoza.android.session.PreferenceStore;
import co.privoza.android.session.SessionStore;
import co.privoza.android.ui.AppGallery;
import co.privoza.android.ui.CountryList;
import co.privoza.android.ui.LanguageList;
import co.privoza.android.ui.Launcher;
import co.privoza.android.ui.Setting;
import co.privoza.android.ui.auth.Login;
import co.privoza.android.ui.tools.Browser;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Issue 10, jobs 3 to 5: editing the profile, the settings and the in-app browser, from the profile tab's settings button. */
public class SettingsTest extends AppTestBase {

    @Test
    public void editProfileShowsTheStoredValuesTakesACountryAndSavesOnlineOnly() throws Exception {
        String name = unique("ed");
        User user = registerUser(name, name + "@mail.test", "secret1");
        storeSession(user);
        Launcher app = openSettings(startApp());
        click(app, R.id.setting_btn_edit_profile);
        assertShown(app, EditUserProfile.class);
        // The form starts from the stored session: the registered name fills both the username and
        // nickname fields, and the country shows the lived_country prompt while none is set.
        assertEquals(name, text(app, R.id.edit_user_profile_edit_username));
        assertEquals(name, text(app, R.id.edit_user_profile_edit_nickname));
        assertEquals(name + "@mail.test", text(app, R.id.edit_user_profile_edit_email));
        assertEquals("secret1", text(app, R.id.edit_user_profile_edit_password));
        assertEquals(app.getString(R.string.lived_country), text(app, R.id.edit_user_profile_txt_country));

        // One country, found through the search, comes back through the host.
        click(app, R.id.edit_user_profile_txt_country);
        assertShown(app, CountryList.class);
        assertEquals(app.getString(R.string.lived_country), text(app, R.id.country_list_txt_title));
        RecyclerView countries = view(app, R.id.country_list_rv_list);
        // The unfiltered country list has three entries. Typing "ital" narrows it to one, whose
        // row is selected before Done.
        waitFor(() -> countries.getAdapter().getItemCount() == 3);
        ((EditText) view(app, R.id.custom_searchview_edit_search)).setText("ital");
        // A short idle lets the search filter run before the count is read.
        idle(10);
        assertEquals(1, countries.getAdapter().getItemCount());
        row(countries, 0).findViewById(R.id.item_country_content).performClick();
        idle(10);
        click(app, R.id.country_list_btn_done);
        // Done returns to EditUserProfile, which now shows the chosen country.
        assertShown(app, EditUserProfile.class);
        assertEquals("Italy", text(app, R.id.edit_user_profile_txt_country));

        ((EditText) view(app, R.id.edit_user_profile_edit_username)).setText("Ann Lee");
        // The active network is kept so it can be restored after the offline attempt.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network, the commit must stop at the network-error toast, stay on the
        // form and leave the stored full name unchanged.
        shadowOf(cm).setActiveNetworkInfo(null);
        click(app, R.id.edit_user_profile_btn_commit);
        assertEquals(app.getString(R.string.error_network_connection), ShadowToast.getTextOfLatestToast());
        assertShown(app, EditUserProfile.class);
        assertEquals(name, SessionStore.getInstance(app).getUser().getFullName());
        shadowOf(cm).setActiveNetworkInfo(network);

        // Online, the commit saves, returns to Setting and updates the session's user, and the
        // Setting header shows the new full name.
        click(app, R.id.edit_user_profile_btn_commit);
        waitFor(() -> shown(app, R.id.launcher_container) instanceof Setting);
        User stored = SessionStore.getInstance(app).getUser();
        assertEquals("Ann Lee", stored.getFullName());
        assertEquals("Italy", stored.getCountryNameEn());
        assertEquals("Ann Lee", text(app, R.id.setting_txt_username));
    }

    @Test
    public void editProfileAsksForStorageThenTakesTheNewestGalleryPictureAndSavesItWithACountryChosenAfter() throws Exception {
        // The two files differ in both content and taken date, 1000 against 2000, so the test can
        // tell which one the gallery picks.
        File older = picture("older.png", new byte[]{1, 1, 1});
        File newer = picture("newer.png", new byte[]{2, 2, 2, 2});
        DeviceImages.add(older, 1000);
        DeviceImages.add(newer, 2000);
        String name = unique("pic");
        storeSession(registerUser(name, name + "@mail.test", "secret1"));
        Launcher app = openSettings(startApp());
        click(app, R.id.setting_btn_edit_profile);

        // Without storage permission, the first tap only requests both permissions, which
        // Robolectric records as a started permission-request activity; no gallery opens.
        click(app, R.id.edit_user_profile_btn_change_user_picture);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                shadowOf(app).getLastRequestedPermission().requestedPermissions);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(app).getNextStartedActivityForResult().intent.getAction());

        // Once both permissions are granted on the application, the second tap starts AppGallery
        // for a result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        click(app, R.id.edit_user_profile_btn_change_user_picture);
        ShadowActivity.IntentForResult request = shadowOf(app).getNextStartedActivityForResult();
        assertEquals(AppGallery.class.getName(), request.intent.getComponent().getClassName());

        // The grid lists both images, and row 0 is expected to be newer.png, the one with the
        // later taken date.
        AppGallery gallery = Robolectric.buildActivity(AppGallery.class, request.intent).setup().get();
        RecyclerView grid = gallery.findViewById(R.id.app_gallery_rv_list);
        assertEquals(2, grid.getAdapter().getItemCount());
        // Picking a row finishes the gallery with RESULT_OK and an "image" parcelable whose path
        // is a copy in the app's files dir under the source's name.
        row(grid, 0).performClick();
        waitFor(gallery::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        Intent result = shadowOf(gallery).getResultIntent();
        File copy = new File(((GalleryImage) result.getExtras().getParcelable("image")).getPath());
        assertEquals(new File(app.getFilesDir(), "newer.png"), copy);
        assertArrayEquals(Files.readAllBytes(newer.toPath()), Files.readAllBytes(copy.toPath()));

        // The gallery's result is handed back to Launcher by hand, as if the started activity had
        // returned.
        shadowOf(app).receiveResult(request.intent, Activity.RESULT_OK, result);
        idle(300);
        // A country chosen after the picture rebuilds the screen; the picked picture stays the upload.
        click(app, R.id.edit_user_profile_txt_country);
        RecyclerView countries = view(app, R.id.country_list_rv_list);
        waitFor(() -> countries.getAdapter().getItemCount() == 3);
        // Row 2 of the unfiltered three is chosen here, and the commit is expected to store
        // France.
        row(countries, 2).findViewById(R.id.item_country_content).performClick();
        idle(10);
        click(app, R.id.country_list_btn_done);
        click(app, R.id.edit_user_profile_btn_commit);
        waitFor(() -> shown(app, R.id.launcher_container) instanceof Setting);
        User stored = SessionStore.getInstance(app).getUser();
        assertEquals("France", stored.getCountryNameEn());
        // The upload is named after the user id with a png extension, and fetching its link
        // returns the newer picture's bytes. This shows the pick survived the country round-trip.
        assertTrue(stored.getImageLink().endsWith(stored.getUserId() + ".png"));
        try (InputStream in = new URL(stored.getImageLink()).openStream()) {
            assertArrayEquals(Files.readAllBytes(newer.toPath()), in.readAllBytes());
        }
    }

    @Test
    public void settingsStoreTheSwitchesSaveLanguagesHandOffAndLogOutToLogin() throws Exception {
        String name = unique("set");
        storeSession(registerUser(name, name + "@mail.test", "secret1"));
        Launcher app = openSettings(startApp());
        assertEquals(name, text(app, R.id.setting_txt_username));
        // The content-language label fills in after the screen opens, so the test waits for
        // English, the only language a new user starts with.
        waitFor(() -> text(app, R.id.setting_txt_content_language).equals("English"));

        PreferenceStore preferences = PreferenceStore.getInstance(app);
        // Auto-play starts off. Each toggle writes straight to PreferenceStore, which is read back
        // without idling.
        assertFalse(((Switch) view(app, R.id.setting_auto_play_toggle)).isChecked());
        view(app, R.id.setting_auto_play_toggle).performClick();
        assertTrue(preferences.isAutoPlay());
        view(app, R.id.setting_toggle).performClick();
        assertFalse(preferences.isNotification());
        // One tap switches the length unit to mile, both on screen and in the preferences.
        click(app, R.id.setting_btn_length_unit);
        assertEquals("mile", text(app, R.id.setting_txt_length_unit));
        assertEquals("mile", preferences.getDistanceUnit());

        // Settings mode: the user's languages come checked, Done saves and comes back.
        click(app, R.id.setting_btn_content_language);
        assertShown(app, LanguageList.class);
        assertEquals(View.VISIBLE, view(app, R.id.language_list_btn_done).getVisibility());
        RecyclerView languages = view(app, R.id.language_list_rv_list);
        // There are six languages; row 0 starts unchecked and row 1 checked for this user.
        // Checking row 0 and pressing Done saves both, and the label then reads "Türkçe, English".
        waitFor(() -> languages.getAdapter().getItemCount() == 6);
        assertEquals(View.GONE, row(languages, 0).findViewById(R.id.item_language_iv_check).getVisibility());
        assertEquals(View.VISIBLE, row(languages, 1).findViewById(R.id.item_language_iv_check).getVisibility());
        row(languages, 0).findViewById(R.id.item_language_content).performClick();
        idle(10);
        click(app, R.id.language_list_btn_done);
        waitFor(() -> shown(app, R.id.launcher_container) instanceof Setting);
        waitFor(() -> text(app, R.id.setting_txt_content_language).equals("Türkçe, English"));
        // Back on Setting, the auto-play switch still reflects the stored preference.
        assertTrue(((Switch) view(app, R.id.setting_auto_play_toggle)).isChecked());

        click(app, R.id.setting_btn_send_comment);
        // Send-comment opens a market listing for this app's package name.
        Intent rate = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), rate.getData());
        click(app, R.id.setting_btn_support);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        // Support wraps a SENDTO mail intent in a chooser, so the inner intent is read from
        // EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("support@app.example", mail.getData().getSchemeSpecificPart());

        // Logout clears both the session and the preferences, so auto-play reads false again. It
        // also restarts Launcher as a new task with the old task cleared.
        click(app, R.id.setting_btn_logout);
        SessionStore session = SessionStore.getInstance(app);
        assertFalse(session.isLoggedIn());
        assertNull(session.getUserId());
        assertFalse(preferences.isAutoPlay());
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(Launcher.class.getName(), restart.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
        Launcher next = Robolectric.buildActivity(Launcher.class, restart).setup().get();
        // The restarted Launcher needs a little over two seconds of looper time; with no session
        // it then shows Login.
        idle(2100);
        waitFor(() -> shown(next, R.id.launcher_container) instanceof Login);
    }

    @Test
    public void privacyOpensTheBrowserOnItsUrlAndCloseComesBack() throws Exception {
        String name = unique("web");
        storeSession(registerUser(name, name + "@mail.test", "secret1"));
        Launcher app = openSettings(startApp());
        click(app, R.id.setting_btn_privacy);
        assertShown(app, Browser.class);
        // The WebView has loaded the privacy page, and close returns to Setting within the same
        // Launcher.
        assertEquals("http://app.example/privacy", shadowOf((WebView) view(app, R.id.browser_webview)).getLastLoadedUrl());
        click(app, R.id.browser_btn_close);
        assertShown(app, Setting.class);
    }

    /** The profile tab's settings button, as the signed-in user. */
    private static Launcher openSettings(Launcher app) {
        // Setting is reached from the profile toolbar's settings button, which UserProfile shows
        // for the signed-in user.
        openProfileTab(app);
        click(app, R.id.user_profile_toolbar_btn_setting);
        assertShown(app, Setting.class);
        return app;
    }

    private static void assertShown(Launcher app, Class<?> screen) {
        // The screen is compared by exact class rather than instanceof, so a subclass would fail.
        // The null check gives a clearer failure when nothing is shown.
        assertNotNull(shown(app, R.id.launcher_container));
        assertEquals(screen, shown(app, R.id.launcher_container).getClass());
    }

    private static File picture(String name, byte[] bytes) throws Exception {
        // The files sit in the external cache dir, so the gallery's copy in the files dir can be
        // told apart from its source.
        File file = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), name);
        Files.write(file.toPath(), bytes);
        return file;
    }

    /** The device's image store: MediaStore's images table, answering queries as SQLite does. */
    public static class DeviceImages extends ContentProvider {
        /**
         * The database is static and is created on the first add, together with the registration
         * of this provider under MediaStore's authority; later adds reuse both.
         */
        private static SQLiteDatabase db;

        static void add(File file, long dateTaken) {
            if (db == null) {
                Robolectric.setupContentProvider(DeviceImages.class, MediaStore.AUTHORITY);
                // A null path makes SQLite create an in-memory database.
                db = SQLiteDatabase.create(null);
                // The table holds only the row id, the file path and the date taken, the columns
                // that add fills.
                db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, datetaken INTEGER)");
            }
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            values.put(MediaStore.Images.Media.DATE_TAKEN, dateTaken);
            db.insert("images", null, values);
        }

        @Override
        public boolean onCreate() {
            // onCreate does no setup because the table already exists through add.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The caller's projection, selection and sort order go straight to SQLite, so any
            // ordering that is asked for is applied by the database.
            return db.query("images", projection, selection, args, null, null, sortOrder);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes through the provider are not supported: insert, delete and update return null
            // or zero and change nothing.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
