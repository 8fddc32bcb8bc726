/*
 * Drives AccountPresenter's sign-in, registration, password reset, Facebook sign-in and profile
 * upload against the test backend, and checks what reaches the screen through one ApiCallback. The
 * callback only records each notification in a field. Each test polls those fields with waitFor
 * because the presenter answers asynchronously. A field keeps its value until a test clears it, so
 * a test that expects a second error first sets error back to 0. signedInUser lets other test
 * classes reuse the sign-in so that a session is left in the app's cookie jar.
 */
package co.privoza.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import co.privoza.android.AppTestBase;
import co.privoza.android.R;
import co.privoza.android.http.ApiClient;
import co.privoza.android.model.User;
import co.privoza.android.ui.view.ApiCallback;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;

import org.junit.Test;

/** The account calls through AccountPresenter against the backend stand-in, with the errors the app handles. */
public class AccountPresenterTest extends AppTestBase {

    /**
     * These fields hold the last values handed to the view. A value of 0, false or null means
     * nothing has arrived yet, and that is what the waitFor conditions test.
     */
    private User signedIn;
    private User verified;
    private boolean emailChecked;
    private int error;
    private boolean loading;

    /**
     * One view is shared by every presenter this instance creates, so all of their answers land in
     * the same fields.
     */
    private final ApiCallback view = new ApiCallback() {
        @Override
        public void showLoading(boolean show) {
            loading = show;
        }

        @Override
        public void showError(int messageId) {
            error = messageId;
        }

        @Override
        public void onSignedIn(User user) {
            signedIn = user;
        }

        @Override
        public void onEmailChecked() {
            emailChecked = true;
        }

        @Override
        public void onCodeVerified(User user) {
            verified = user;
        }
    };

    /**
     * Each call gets a fresh presenter bound to the shared view, so no presenter state carries
     * from one call to the next.
     */
    private AccountPresenter presenter() {
        AccountPresenter presenter = new AccountPresenter();
        presenter.setView(view);
        return presenter;
    }

    @Test
    public void signInGivesTheUserOrTheWrongPasswordError() throws Exception {
        String name = unique("ann");
        registerUser(name, name + "@mail.test", "secret1");

        // The user exists but the password does not match, so only the wrong email or password
        // message can come back.
        presenter().signIn(name + "@mail.test", "wrong", "token");
        waitFor(() -> error != 0);
        assertEquals(R.string.error_wrong_email_or_password, error);

        // Error is not reset here because this wait is on signedIn, so the earlier error value
        // cannot end it.
        presenter().signIn(name + "@mail.test", "secret1", "token");
        waitFor(() -> signedIn != null);
        assertEquals(name, signedIn.getUsername());
    }

    @Test
    public void registerRefusesATakenUsernameAndATakenEmail() throws Exception {
        String name = unique("bob");
        registerUser(name, name + "@mail.test", "secret1");

        // The username repeats the taken name while the email is new, so only the username check
        // can fail.
        presenter().register(name, name, "other" + name + "@mail.test", "pw", "token", "en");
        waitFor(() -> error != 0);
        assertEquals(R.string.error_username_exits, error);

        // This reset keeps the next wait from passing on the username error left by the first
        // call.
        error = 0;
        // The username is new (prefixed with x) but the email is the taken one, so only the email
        // check can fail.
        presenter().register("x" + name, "x" + name, name + "@mail.test", "pw", "token", "en");
        waitFor(() -> error != 0);
        assertEquals(R.string.error_email_exits, error);
    }

    @Test
    public void passwordResetTakesTheMailedCodeOnly() throws Exception {
        String name = unique("cem");
        registerUser(name, name + "@mail.test", "secret1");

        presenter().checkEmail(name + "@mail.test");
        waitFor(() -> emailChecked);
        // checkEmail makes the backend hold a reset code, which is read here as if it had arrived
        // by mail.
        String code = backend.lastResetCode();

        // Prefixing x gives a code that differs from the mailed one, for example "x1234" for
        // "1234".
        presenter().verifyCode("x" + code, "newpass");
        waitFor(() -> error != 0);
        assertEquals(R.string.error_verify_code, error);

        presenter().verifyCode(code, "newpass");
        waitFor(() -> verified != null);
        assertEquals(name, verified.getUsername());

        // Signing in with the new password proves that verifyCode changed it.
        presenter().signIn(name + "@mail.test", "newpass", "token");
        waitFor(() -> signedIn != null);
        assertEquals(name, signedIn.getUsername());
    }

    /** The stand-in always answers 200, so a server answering 500 with no body takes the backend address; ApiClient's Retrofit is rebuilt for it. */
    @Test
    public void anErrorStatusFromTheServerReachesTheScreenAsAnError() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below through
        // getAddress().getPort(). A length of -1 sends the 500 with no body.
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", exchange -> { exchange.sendResponseHeaders(500, -1); exchange.close(); });
        failing.start();
        // ApiClient keeps its Retrofit in a static field. Clearing that field makes the next call
        // build a new one for the address set below.
        Field retrofit = ApiClient.class.getDeclaredField("retrofit");
        retrofit.setAccessible(true);
        // The old instance is kept so the finally block can put it back for the other tests.
        Object kept = retrofit.get(null);
        retrofit.set(null, null);
        System.setProperty("privoza.backend", "http://127.0.0.1:" + failing.getAddress().getPort() + "/");
        try {
            for (Runnable call : new Runnable[]{() -> presenter().signIn("ann", "secret1", "token"),
                    () -> presenter().signInWithFacebook("ann", "Ann", "ann@mail.test", "fb1", "token", "pic"),
                    () -> presenter().register("ann", "ann", "ann@mail.test", "pw", "token", "en"),
                    () -> presenter().checkEmail("ann@mail.test")}) {
                // Resetting before each call means the wait needs a new error from this call.
                error = 0;
                call.run();
                waitFor(() -> error != 0);
                assertEquals(R.string.error_response_null, error);
            }
            // verifyCode reports the failure as the verify code error, not the null response
            // error. Error still holds error_response_null here, so waiting for the different
            // value needs no reset.
            presenter().verifyCode("code", "newpass");
            waitFor(() -> error == R.string.error_verify_code);
        } finally {
            System.setProperty("privoza.backend", backend.url());
            retrofit.set(null, kept);
            failing.stop(0);
        }
    }

    @Test
    public void aProfileSaveOrARegistrationWithNoNetworkEndsTheLoadingState() throws Exception {
        // Each wait requires the loading flag to be false again after a call that cannot reach the
        // backend.
        withoutBackend(() -> {
            presenter().uploadProfile("Dee Doe", "dee", "en", "dee@mail.test", "token", "secret1", "Turkey", "", null, false);
            waitFor(() -> !loading);
            presenter().register("Dee Doe", "dee", "dee@mail.test", "secret1", "token", "en");
            waitFor(() -> !loading);
        });
    }

    /** Registers a user and signs in through the app, so the app's cookie jar holds the user's session. */
    public static User signedInUser(String prefix) throws Exception {
        String name = unique(prefix);
        registerUser(name, name + "@mail.test", "secret1");
        // A new instance brings its own view and fields, so this static helper can wait on
        // signedIn without touching the caller's fields.
        AccountPresenterTest test = new AccountPresenterTest();
        // This signs in with the username rather than the email, unlike the tests above.
        test.presenter().signIn(name, "secret1", "token");
        waitFor(() -> test.signedIn != null);
        return test.signedIn;
    }
}
