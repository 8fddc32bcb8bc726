/*
 * Drives the registration form. initViews creates the loading dialog and an AccountPresenter tied
 * to authListener, then copies the host's language codes into the language field when they are
 * non-empty and records that in languageSelected. A register click checks the network and
 * languageSelected before passing the form values and the Firebase token to the presenter. Results
 * come back through authListener: loading state drives the dialog, errors become toasts, and a
 * created account triggers the sign-in that ends on the navigation screen. The other clicks open
 * the language list or the in-app browser, or go back.
 */
package co.privoza.android.ui.auth;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import co.privoza.android.R;
import co.privoza.android.account.AccountPresenter;
import co.privoza.android.ui.view.ApiCallback;
import co.privoza.android.component.CustomEdittext;
import co.privoza.android.component.FontTextView;
import co.privoza.android.core.BaseFragment;
import co.privoza.android.core.FragmentFactory;
import co.privoza.android.model.User;
import co.privoza.android.session.SessionStore;
import co.privoza.android.ui.popup.LoadingDialog;
import co.privoza.android.utils.AppUtils;

/**
 * Registration screen. It creates the account with register, then signs in with the same
 * email and password once a pending user is reported.
 */
public class Register extends BaseFragment {

    @BindView(R.id.register_edit_content_language)
    protected FontTextView editContentLanguage;
    @BindView(R.id.register_edit_username)
    protected CustomEdittext editUserName;
    @BindView(R.id.register_edit_email)
    protected CustomEdittext editEmail;
    @BindView(R.id.register_edit_nickname)
    protected CustomEdittext editNickName;
    @BindView(R.id.register_edit_password)
    protected CustomEdittext editPassword;

    private LoadingDialog loadingDialog = null;
    private AccountPresenter authClient = null;

    /**
     * This flag is set only in initViews, from the host's language codes, and registration is
     * refused while it is false.
     */
    private boolean languageSelected = false;

    private ApiCallback authListener = new ApiCallback() {
        @Override
        public void showError(int errorCode) {
            super.showError(errorCode);

            if (isAdded() && getActivity() != null) {
                Toast.makeText(getActivity(), getString(errorCode), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onSignedIn(User user) {
            super.onSignedIn(user);

            if (isAdded() && getActivity() != null) {
                // SessionStore is reached through the application context here, whereas the email
                // login screen passes the activity.
                SessionStore.getInstance(getActivity().getApplicationContext()).saveUser(user);
                SessionStore.getInstance(getActivity().getApplicationContext()).setLoggedIn(true);

                // As on the email login screen, the host is reset before NAVIGATION is shown with
                // false as the last argument.
                listener.reset();
                listener.showFragmentList(FragmentFactory.FragmentList.NAVIGATION, null, false);
            }
        }

        @Override
        public void showLoading(boolean isLoading) {
            super.showLoading(isLoading);

            // The dialog is shown or dismissed only when its state actually changes, so repeated
            // loading reports are harmless.
            if (isAdded() && getActivity() != null && loadingDialog != null) {
                if (isLoading) {
                    if (loadingDialog != null && !loadingDialog.isShowing())
                        loadingDialog.show();
                } else {
                    if (loadingDialog != null && loadingDialog.isShowing())
                        loadingDialog.dismiss();
                }
            }
        }

        @Override
        public void onAccountCreated(User user) {
            super.onAccountCreated(user);

            // Account created; sign in with the entered credentials
            if (isAdded() && getActivity() != null) {
                // The fields are read again when the callback fires, so the sign-in uses whatever
                // they hold at that moment.
                authClient.signIn(editEmail.getText().toString(), editPassword.getText().toString(), AppUtils.getFirebaseToken());
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.register;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        if (isAdded() && getActivity() != null) {
            listener.setCurrentFragment(this);
            listener.setFullscreenMode(true);

            loadingDialog = new LoadingDialog(getActivity());

            authClient = new AccountPresenter();
            authClient.setView(authListener);

            // The host returns an empty string when no language has been chosen; the field is then
            // left as the layout set it, and the flag stays false.
            if (!listener.getLanguageCodes().equalsIgnoreCase("")) {
                editContentLanguage.setText(listener.getLanguageCodes());

                languageSelected = true;
            } else {
                languageSelected = false;
            }
        }
    }

    @Override
    protected void onCleanup() {
        // Dropping these releases the presenter and the callback, and hiding the keyboard keeps it
        // from staying open over the next screen.
        authClient = null;
        authListener = null;

        if (getActivity() != null)
            AppUtils.hideKeyboard(getActivity());
    }

    @OnClick
    public void clickBtnClose() {
        if (isAdded() && getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    @OnClick
    public void clickBtnRegister() {

        if (isAdded() && getActivity() != null) {
            if (AppUtils.isNetworkConnected(getActivity())) {
                if (languageSelected) {
                    // The nickname goes first and the username second, so keep this order if the
                    // presenter's parameters change.
                    authClient.register(
                            editNickName.getText().toString(),
                            editUserName.getText().toString(),
                            editEmail.getText().toString(),
                            editPassword.getText().toString(),
                            AppUtils.getFirebaseToken(),
                            editContentLanguage.getText().toString()
                    );

                } else {
                    // A missing language and a missing network both go through the callback, so
                    // each appears as a toast.
                    authListener.showError(R.string.error_select_language);
                }

            } else {
                authListener.showError(R.string.error_network_connection);
            }
        }
    }

    @OnClick
    public void clickEditContentLanguage() {
        if (isAdded() && getActivity() != null) {
            // Opening the language list with true as the last argument lets the user return here
            // afterwards.
            listener.showFragmentList(FragmentFactory.FragmentList.LANGUAGE_LIST, null, true);
        }
    }

    @OnClick
    public void clickTxtPrivacy() {
        if (isAdded() && getActivity() != null) {
            // The browser screen reads the page address from the "url" key of this bundle.
            Bundle bundle = new Bundle();
            bundle.putString("url", "http://app.example/privacy");

            listener.showFragmentList(FragmentFactory.FragmentList.BROWSER, bundle, true);
        }
    }
}
