/*
 * Drives the sign-in and account screens through Launcher under Robolectric. This covers email
 * login, registration with the language picker, password reset with the mailed code, Facebook
 * login for a new user, stored-session replay, and changing languages from Settings. Each flow
 * types into EditTexts and taps through the helpers. The click helper resets ShadowToast before
 * every tap, so toast checks see only that tap's message. The waitFor variants are used wherever
 * the backend answers off the main thread. Screen checks compare the exact class shown in
 * launcher_container.
 */
package co.privoza.android.ui.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import co.privoza.android.AppTestBase;
import co.privoza.android.R;
import co.privoza.android.model.User;
import co.privoza.android.session.SessionStore;
import co.privoza.android.ui.LanguageList;
import co.privoza.android.ui.Launcher;
import co.privoza.android.ui.Navigation;
import co.privoza.android.ui.Setting;
import co.privoza.android.ui.tools.Browser;
import co.privoza.android.ui.user.VerifyCode;

import com.facebook.login.LoginManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Issue 6: the sign-in and account screens, each job from the app's start with input typed into them. */
public class SignInTest extends AppTestBase {

    @After
    public void noFacebookUser() {
        // The profile is static and would otherwise let later tests sign in through Facebook.
        LoginManager.setProfile(null, null, null, null, null, null);
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void introShowsThreePagesAndAnIndicatorOfTheCurrentOne() {
        Launcher app = startApp();
        assertTrue(shown(app, R.id.launcher_container) instanceof Login);

        ViewPager pager = view(app, R.id.login_pager);
        assertEquals(3, pager.getAdapter().getCount());
        // ViewPager keeps the pages on each side of the current one, so with page 1 current all
        // three pages are children and their texts can be collected.
        pager.setCurrentItem(1, false);
        idle(100);
        Set<String> texts = new HashSet<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            texts.add(((TextView) pager.getChildAt(i).findViewById(R.id.item_splash_indicator_txt_message)).getText().toString());
        }
        assertEquals(new HashSet<>(Arrays.asList(app.getString(R.string.splash_text_1), app.getString(R.string.splash_text_2),
                app.getString(R.string.splash_text_3))), texts);

        // With page 2 current, only the third dot may take the current-page colour.
        pager.setCurrentItem(2, false);
        List<Float> radii = new ArrayList<>();
        List<Integer> dots = dotColors(view(app, R.id.login_indicator), radii);
        int current = ContextCompat.getColor(app, R.color.color_orange_300);
        assertEquals(3, dots.size());
        assertEquals(List.of(6f, 6f, 6f), radii); // 4 dp at 1.5 pixels a dp
        assertNotEquals(current, (int) dots.get(0));
        assertNotEquals(current, (int) dots.get(1));
        assertEquals(current, (int) dots.get(2));
    }

    @Test
    public void emailSignInNeedsBothFieldsAndTheRightPasswordThenOpensNavigation() throws Exception {
        String name = unique("eve");
        registerUser(name, name + "@mail.test", "secret1");
        Launcher app = startApp();
        click(app, R.id.login_btn_default_login);
        assertShown(app, LoginWithEmail.class);

        // The button is enabled only when both fields are non-empty. Any password, even a wrong
        // one, enables it.
        View button = view(app, R.id.login_with_email_btn_login);
        assertFalse(button.isEnabled());
        type(app, R.id.login_with_email_edit_email, name + "@mail.test");
        assertFalse(button.isEnabled());
        type(app, R.id.login_with_email_edit_password, "wrong");
        assertTrue(button.isEnabled());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // Offline, the tap shows the connection toast without sending a request.
        shadowOf(cm).setActiveNetworkInfo(null);
        click(app, R.id.login_with_email_btn_login);
        assertToast(app, R.string.error_network_connection);
        shadowOf(cm).setActiveNetworkInfo(network);

        click(app, R.id.login_with_email_btn_login);
        // Online again, the backend rejects the wrong password.
        waitForToast(app, R.string.error_wrong_email_or_password);

        type(app, R.id.login_with_email_edit_password, "secret1");
        click(app, R.id.login_with_email_btn_login);
        waitForShown(app, Navigation.class);
        SessionStore session = SessionStore.getInstance(app);
        assertTrue(session.isLoggedIn());
        assertEquals(name, session.getUsername());
        // The session stores both the username and the password it signed in with.
        assertEquals("secret1", session.getPassword());
    }

    @Test
    public void registrationNeedsLanguagesAndAFreeNameAndEmailThenOpensNavigation() throws Exception {
        String taken = unique("tom");
        // An existing account whose name and email the registration must refuse.
        registerUser(taken, taken + "@mail.test", "secret1");
        String name = unique("ria");
        Launcher app = startApp();
        click(app, R.id.login_txt_register);
        assertShown(app, Register.class);

        // The privacy link opens Browser in the container with its URL as an argument; back
        // returns to Register.
        click(app, R.id.register_txt_privacy);
        assertShown(app, Browser.class);
        assertEquals("http://app.example/privacy", shown(app, R.id.launcher_container).getArguments().getString("url"));
        app.onBackPressed();
        idle(100);
        assertShown(app, Register.class);

        // With no language picked, registering is refused before any other check.
        click(app, R.id.register_btn_register);
        assertToast(app, R.string.error_select_language);

        // Picked on LanguageList (registration mode), found through its search.
        click(app, R.id.register_edit_content_language);
        assertShown(app, LanguageList.class);
        RecyclerView list = view(app, R.id.language_list_rv_list);
        // Waits for the six languages to load.
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        // "germ" narrows the list to a single row, and that row is tapped.
        type(app, R.id.custom_searchview_edit_search, "germ");
        assertEquals(1, list.getAdapter().getItemCount());
        tapRow(list, 0);
        // With the search cleared, the indices refer to the full list again: row 1 English, row 0
        // Turkish.
        type(app, R.id.custom_searchview_edit_search, "");
        assertEquals(6, list.getAdapter().getItemCount());
        tapRow(list, 1); // English on
        tapRow(list, 0); // Turkish on
        tapRow(list, 0); // and off again
        click(app, R.id.language_list_btn_done);
        assertShown(app, Register.class);
        // German was tapped first, yet the result is "en,de": codes follow list order (English row
        // 1, German row 2), not tap order.
        assertEquals("en,de", ((TextView) view(app, R.id.register_edit_content_language)).getText().toString());

        // An empty field is refused and makes no account: the same email registers below.
        type(app, R.id.register_edit_username, "Ria Roe");
        type(app, R.id.register_edit_email, name + "@mail.test");
        type(app, R.id.register_edit_password, "secret2");
        click(app, R.id.register_btn_register);
        assertToast(app, R.string.error_empty_fields);
        assertShown(app, Register.class);

        // The nickname field, the one left empty above, now takes an existing name.
        type(app, R.id.register_edit_nickname, taken);
        click(app, R.id.register_btn_register);
        waitForToast(app, R.string.error_username_exits);

        // A free nickname with a taken email is refused by email.
        type(app, R.id.register_edit_nickname, name);
        type(app, R.id.register_edit_email, taken + "@mail.test");
        click(app, R.id.register_btn_register);
        waitForToast(app, R.string.error_email_exits);

        type(app, R.id.register_edit_email, name + "@mail.test");
        click(app, R.id.register_btn_register);
        waitForShown(app, Navigation.class);
        SessionStore session = SessionStore.getInstance(app);
        assertTrue(session.isLoggedIn());
        assertEquals(name, session.getUsername());
        assertEquals("en,de", session.getLanguage());
    }

    @Test
    public void passwordResetTakesTheMailedCodeAndTheNewPasswordTwiceThenOpensNavigation() throws Exception {
        String name = unique("pat");
        registerUser(name, name + "@mail.test", "old1");
        Launcher app = startApp();
        click(app, R.id.login_btn_default_login);
        click(app, R.id.login_with_email_txt_password_reset);
        assertShown(app, ForgetPassword.class);

        View send = view(app, R.id.reset_password_btn_send);
        assertFalse(send.isEnabled());
        type(app, R.id.reset_password_edit_email, name + "@mail");
        assertFalse(send.isEnabled());
        type(app, R.id.reset_password_edit_email, name + "@mail.test");
        assertTrue(send.isEnabled());
        click(app, R.id.reset_password_btn_send);
        waitForShown(app, VerifyCode.class);
        // The code the backend recorded for this reset.
        String code = backend.lastResetCode();

        // Empty new passwords: the button stays off and a tap is refused, so the code stays unused (it works below).
        type(app, R.id.verify_code_edit_code, code);
        assertFalse(view(app, R.id.verify_code_btn_refresh).isEnabled());
        click(app, R.id.verify_code_btn_refresh);
        assertToast(app, R.string.error_empty_fields);

        // The two new passwords differ, so the app refuses them before asking the backend.
        type(app, R.id.verify_code_edit_pass, "new1");
        type(app, R.id.verify_code_edit_new_pass, "new2");
        click(app, R.id.verify_code_btn_refresh);
        assertToast(app, R.string.does_match_passwords);

        // Any six digits other than the mailed code. The pass fields now match, so only the code
        // is wrong.
        type(app, R.id.verify_code_edit_code, code.equals("000000") ? "111111" : "000000");
        type(app, R.id.verify_code_edit_new_pass, "new1");
        click(app, R.id.verify_code_btn_refresh);
        waitForToast(app, R.string.error_verify_code);

        // Every field is typed again so that the code and both passwords are valid together.
        type(app, R.id.verify_code_edit_code, code);
        type(app, R.id.verify_code_edit_pass, "new1");
        type(app, R.id.verify_code_edit_new_pass, "new1");
        click(app, R.id.verify_code_btn_refresh);
        waitForShown(app, Navigation.class);
        SessionStore session = SessionStore.getInstance(app);
        assertTrue(session.isLoggedIn());
        assertEquals(name, session.getUsername());
        assertEquals("new1", session.getPassword());
    }

    @Test
    public void facebookSignInAsksANewUserForLanguagesThenOpensNavigation() {
        Launcher app = startApp();
        // No profile is set yet, so the Facebook tap leaves Login shown with no session.
        click(app, R.id.login_btn_facebook_login);
        idle(500);
        assertShown(app, Login.class);
        assertFalse(SessionStore.getInstance(app).isLoggedIn());

        String id = unique("fb");
        LoginManager.setProfile(id, "Fay Doe", "Fay", "Doe", id + "@mail.test", backend.url() + "profileImages/" + id + ".png");
        click(app, R.id.login_btn_facebook_login);
        // A new Facebook user is sent to LanguageList before the account is complete.
        waitForShown(app, LanguageList.class);
        SessionStore session = SessionStore.getInstance(app);
        // The Facebook id is stored before sign-in completes; isLoggedIn turns true only after the
        // languages are done.
        assertEquals(id, session.getFbId());

        RecyclerView list = view(app, R.id.language_list_rv_list);
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        // Row 0 is Turkish, so the session language becomes "tr".
        tapRow(list, 0);
        click(app, R.id.language_list_btn_done);
        waitForShown(app, Navigation.class);
        assertTrue(session.isLoggedIn());
        assertEquals(id, session.getFbId());
        assertEquals("tr", session.getLanguage());
    }

    @Test
    public void nextStartReplaysTheStoredSession() throws Exception {
        String name = unique("sam");
        User user = registerUser(name, name + "@mail.test", "secret1");
        storeSession(user);
        Launcher app = startApp();
        waitForShown(app, Navigation.class);

        // A stale password: Splash's replay fails and sends the app to Login, which replays it again.
        user.setPassword("stale");
        storeSession(user);
        // Clears toasts from the first start so that only the replay's error can match below.
        ShadowToast.reset();
        app = startApp();
        waitForShown(app, Login.class);
        waitForToast(app, R.string.error_wrong_email_or_password);
    }

    @Test
    public void languageListFromSettingsShowsTheUsersLanguagesAndSavesTheNewChoice() throws Exception {
        String name = unique("lia");
        storeSession(registerUser(name, name + "@mail.test", "secret1")); // languages: en
        Launcher app = startApp();
        waitForShown(app, Navigation.class);
        ((TabLayout) view(app, R.id.navigation_tablayout)).getTabAt(3).select();
        idle(100);
        click(app, R.id.user_profile_toolbar_btn_setting);
        assertShown(app, Setting.class);
        TextView languages = view(app, R.id.setting_txt_content_language);
        waitFor(() -> languages.getText().toString().equals("English"));

        click(app, R.id.setting_btn_content_language);
        assertShown(app, LanguageList.class);
        RecyclerView list = view(app, R.id.language_list_rv_list);
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        // Only row 1, English, is checked, matching the account's "en".
        assertEquals(Arrays.asList(false, true, false, false, false, false), checks(list));
        tapRow(list, 2);
        assertEquals(Arrays.asList(false, true, true, false, false, false), checks(list));
        click(app, R.id.language_list_btn_done);
        waitForShown(app, Setting.class);
        TextView shown = view(app, R.id.setting_txt_content_language);
        // The names are joined with ", " in list order.
        waitFor(() -> shown.getText().toString().equals("English, Deutsch"));
    }

    // ---- input and checks

    private static void type(Launcher app, int id, String text) {
        ((EditText) view(app, id)).setText(text);
        // Lets the text-change listeners run before the next step.
        idle(10);
    }

    /** Taps a view; ButterKnife's debouncing lets the next tap through once the looper has run. */
    private static void click(Launcher app, int id) {
        // Reset first, so a toast check sees only what this tap produced.
        ShadowToast.reset();
        // performClick returns true only when a click listener ran, so a tap on a view without one
        // fails here.
        assertTrue(view(app, id).performClick());
        idle(100);
    }

    private static void tapRow(RecyclerView list, int position) {
        // Rows need a layout pass before findViewHolderForAdapterPosition can return their
        // holders.
        layOut(list);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item_language_content).performClick();
        idle(10);
    }

    /** Which rows show the check mark. */
    private static List<Boolean> checks(RecyclerView list) {
        layOut(list);
        List<Boolean> checked = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // A row counts as checked when its check image is VISIBLE.
            checked.add(list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.item_language_iv_check).getVisibility() == View.VISIBLE);
        }
        return checked;
    }

    private static void assertShown(Launcher app, Class<?> screen) {
        // Compares exact classes, so a subclass of the expected screen fails.
        assertEquals(screen, shown(app, R.id.launcher_container).getClass());
    }

    private static void waitForShown(Launcher app, Class<?> screen) {
        // The null check covers the moment between one fragment leaving and the next being added.
        waitFor(() -> shown(app, R.id.launcher_container) != null && shown(app, R.id.launcher_container).getClass() == screen);
    }

    private static void assertToast(Launcher app, int message) {
        assertEquals(app.getString(message), ShadowToast.getTextOfLatestToast());
    }

    private static void waitForToast(Launcher app, int message) {
        waitFor(() -> app.getString(message).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The colours of the dots the indicator draws, left to right; their radii go to radii. */
    private static List<Integer> dotColors(View indicator, List<Float> radii) {
        List<Integer> colors = new ArrayList<>();
        // The canvas records the colour and radius of each drawCircle call in drawing order;
        // nothing else the indicator draws is recorded.
        indicator.draw(new Canvas() {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                colors.add(paint.getColor());
                radii.add(radius);
            }
        });
        return colors;
    }
}
