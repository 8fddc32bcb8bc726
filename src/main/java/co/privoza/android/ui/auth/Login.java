/*
 * Entry screen with four ways in: email login, registration, Facebook login, and automatic replay
 * of a session stored in SessionStore. For Facebook, the button starts LoginManager and the result
 * comes back through onActivityResult into callbackManager. From there the callback registered in
 * setupFacebookLogin reads the Graph profile and calls AccountPresenter.signInWithFacebook. Both
 * the replay and the Facebook route end in loginCallback. It saves the user, marks the session
 * logged in, and uses fromFacebook to choose between NAVIGATION and a language-selection step.
 * initViews must finish setting up the SDK, callbackManager, presenter and dialog before any click
 * or activity result arrives.
 */
package co.privoza.android.ui.auth;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import co.privoza.android.R;
import co.privoza.android.account.AccountPresenter;
import co.privoza.android.adapters.SplashPagerAdapter;
import co.privoza.android.component.CircleIndicator;
import co.privoza.android.component.FontTextView;
import co.privoza.android.core.BaseFragment;
import co.privoza.android.core.FragmentFactory.FragmentList;
import co.privoza.android.model.User;
import co.privoza.android.session.SessionStore;
import co.privoza.android.ui.popup.LoadingDialog;
import co.privoza.android.utils.AppUtils;
import co.privoza.android.ui.view.ApiCallback;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

public class Login extends BaseFragment {

    @BindView(R.id.login_pager)
    protected ViewPager pager;
    @BindView(R.id.login_indicator)
    protected CircleIndicator circleIndicator;
    @BindView(R.id.login_txt_register)
    protected FontTextView txtRegister;


    /**
     * Shared by stored-session replay and Facebook login. fromFacebook tells the two apart in
     * onSignedIn.
     */
    private ApiCallback loginCallback = new ApiCallback() {
        @Override
        public void showError(int error) {
            super.showError(error);
            if (!isAdded() || getActivity() == null) return;

            // The error value is used directly as a string resource id for the toast text.
            Toast.makeText(getActivity(), getString(error), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onSignedIn(User user) {
            super.onSignedIn(user);
            if (!isAdded() || getActivity() == null) return;

            SessionStore.getInstance(getActivity().getApplicationContext()).saveUser(user);
            // The session is stored and marked logged in before navigation, so a later launch can
            // replay it.
            SessionStore.getInstance(getActivity().getApplicationContext()).setLoggedIn(true);
            if(fromFacebook){
                // Only after a Facebook sign-in, a user whose language is empty goes to
                // LANGUAGE_LIST first. The screen gets "from" = "login" and an empty language list
                // and is kept on the back stack. The early return skips reset and NAVIGATION.
                if(user.getLanguage().equalsIgnoreCase("")){
                    Bundle bundle = new Bundle();
                    bundle.putString("from", "login");
                    bundle.putParcelableArrayList("languages", new ArrayList<>());
                    listener.showFragmentList(FragmentList.LANGUAGE_LIST, bundle, true);
                    return;
                }
                listener.reset();
                listener.showFragmentList(FragmentList.NAVIGATION, null, false);
            }else{
                listener.reset();
                listener.showFragmentList(FragmentList.NAVIGATION, null, false);
            }

        }

        @Override
        public void showLoading(boolean loading) {
            super.showLoading(loading);
            if (!isAdded() || getActivity() == null || loadingDialog == null) return;

            // isShowing is checked in both directions, so repeated calls with the same value
            // change nothing.
            if (loading) {
                if (!loadingDialog.isShowing())
                    loadingDialog.show();
            } else {
                if (loadingDialog.isShowing())
                    loadingDialog.dismiss();
            }
        }
    };
    /**
     * Created once and kept for the fragment's life. onActivityResult hands every non-1881 result
     * to it.
     */
    private CallbackManager callbackManager = null;
    private AccountPresenter authPresenter = null;
    private LoadingDialog loadingDialog = null;
    private User pendingUser = null;
    private boolean facebookPending = false;
    private boolean fromFacebook = false;

    private void setupPager() {
        SplashPagerAdapter adapter = new SplashPagerAdapter();
        pager.setAdapter(adapter);
        // The indicator is attached after the adapter is set so it can read the page count. Page 0
        // is then selected explicitly.
        circleIndicator.setViewPager(pager);
        pager.setCurrentItem(0);
    }

    private void setupFacebookLogin() {
        // Reuses an existing manager so that a second initViews does not replace the one
        // LoginManager reports to.
        if (callbackManager == null) {
            callbackManager = CallbackManager.Factory.create();
        }

        // Callback registration
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {

            public void handleLoginResult(LoginResult loginResult) {

                // Only a result with an access token goes on to the profile request. Cancel and
                // error, below, do nothing.
                if (loginResult.getAccessToken() != null) {
                    //if user is logged in, immediately make graph request
                    GraphRequest meRequest = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                        @Override
                        public void onCompleted(JSONObject json, GraphResponse response) {

                            // A null profile skips sign-in, but the logOut below still runs.
                            if (json != null) {
                                try {
                                    try {
                                        // Set before parsing. onSignedIn reads it to decide on
                                        // the language step.
                                        fromFacebook = true;
                                        facebookPending = false;
                                        // JSONObject.getString throws when a key is missing, for
                                        // example when the user refused the email permission. That
                                        // is caught at the inner catch, printed, and no sign-in is
                                        // sent.
                                        String email = json.getString("email");
                                        String username = AppUtils.buildUsername(json.getString("first_name"), json.getString("last_name"));
                                        String name = json.getString("name");
                                        String facebookId = json.getString("id");
                                        // The image URL sits at picture.data.url, which the
                                        // picture.type(large) field below requests.
                                        String profile = json.getJSONObject("picture").getJSONObject("data").getString("url");
                                        String firebaseToken = FirebaseInstanceId.getInstance().getToken();
                                        authPresenter.signInWithFacebook(username, name, email, facebookId, firebaseToken, profile);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                } catch (Throwable t) {
                                    LoginManager.getInstance().logOut();
                                    throw t;
                                }
                            }

                            // The Facebook SDK login is ended after every profile read. The app's
                            // own session is kept through SessionStore instead.
                            LoginManager.getInstance().logOut();
                        }

                    });

                    Bundle parameters = new Bundle();
                    // The fields parameter must name every key that onCompleted reads, or
                    // getString fails for that key.
                    parameters.putString("fields", "id, name, first_name, last_name, email, picture.type(large), gender");
                    meRequest.setParameters(parameters);
                    // The request runs asynchronously, so handleLoginResult returns before
                    // onCompleted runs.
                    meRequest.executeAsync();

                }

            }

            @Override
            public void onSuccess(LoginResult loginResult) {
                handleLoginResult(loginResult);
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException e) {
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.login;
    }

    @Override
    protected void initViews(View view, Bundle savedInstance) {
        if (!isAdded() || getActivity() == null) return;

        listener.setCurrentFragment(this);
        listener.setFullscreenMode(true);

        // The SDK is initialised before setupFacebookLogin uses LoginManager.
        FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
        AppEventsLogger.activateApp(getActivity());

        AppUtils.printHashKey(getActivity());
        setupFacebookLogin();

        authPresenter = new AccountPresenter();
        authPresenter.setView(loginCallback);
        loadingDialog = new LoadingDialog(getActivity());

        SpannableStringBuilder cs = new SpannableStringBuilder(getString(R.string.does_not_account) + " " + getString(R.string.create_account));
        // The bold span covers only the create_account text. If does_not_account has 8 characters
        // and create_account 6, the combined string is 15 long and the span runs from index 9 to
        // 15, skipping the joining space at index 8.
        cs.setSpan(new StyleSpan(Typeface.BOLD), getString(R.string.does_not_account).length() + 1, getString(R.string.does_not_account).length() + 1 + getString(R.string.create_account).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        txtRegister.setText(cs);

        setupPager();

        // A stored session is replayed as in SplashFragment. An empty fbId signs in with email and
        // password; otherwise signInWithFacebook runs with the saved Facebook data. fromFacebook records which
        // path was taken.
        if (SessionStore.getInstance(getActivity().getApplicationContext()).isLoggedIn()) {

            // The check compares fbId with the empty string. Its result picks the
            // email-and-password route or the Facebook-data route.
            if(SessionStore.getInstance(getActivity().getApplicationContext()).getFbId().equalsIgnoreCase("")){
                authPresenter.signIn(SessionStore.getInstance(getActivity().getApplicationContext()).getEmail(), SessionStore.getInstance(getActivity().getApplicationContext()).getPassword(), AppUtils.getFirebaseToken());
                fromFacebook = false;
            }else{
                authPresenter.signInWithFacebook(SessionStore.getInstance(getActivity().getApplicationContext()).getUsername(),
                        SessionStore.getInstance(getActivity().getApplicationContext()).getNameSurname(),
                        SessionStore.getInstance(getActivity().getApplicationContext()).getEmail(),
                        SessionStore.getInstance(getActivity().getApplicationContext()).getFbId(),
                        AppUtils.getFirebaseToken(),
                        SessionStore.getInstance(getActivity().getApplicationContext()).getImageLink());
                fromFacebook = true;
            }
        }
    }

    @Override
    protected void onCleanup() {
        // The click handlers below check listener for null, so clearing it here stops navigation
        // after cleanup.
        if (callbackManager != null)
            callbackManager = null;

        loginCallback = null;
        authPresenter = null;
        listener = null;
    }

    @OnClick(R.id.login_btn_default_login)
    public void clickBtnDefaultLogin() {
        if (!isAdded() || listener == null) return;

        listener.showFragmentList(FragmentList.LOGIN_WITH_EMAIL, null, true);
    }

    @OnClick(R.id.login_btn_facebook_login)
    public void clickBtnFacebookLogin() {
        if (!isAdded() || getActivity() == null) return;

        // Opens Facebook login with the public_profile and email permissions. Its result returns
        // through onActivityResult.
        LoginManager.getInstance().logInWithReadPermissions(getActivity(), Arrays.asList("public_profile", "email"));
    }

    @OnClick(R.id.login_txt_register)
    public void clickTxtRegister() {
        if (!isAdded() || listener == null) return;

        listener.showFragmentList(FragmentList.REGISTER, null, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1881 carries a "language_data" bundle and never reaches callbackManager.
        // Every other code goes to callbackManager, which passes Facebook results to the callback
        // registered in setupFacebookLogin.
        if (requestCode == 1881) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                Bundle bundle = data.getBundleExtra("language_data");
                if (bundle != null) {
                    bundle.getString("language_list");
                    return;
                }

            }
        } else {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

}
