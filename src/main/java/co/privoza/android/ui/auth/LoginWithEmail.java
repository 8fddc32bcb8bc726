/*
 * Runs the email-and-password sign-in screen. initViews wires an AccountPresenter to the
 * authListener callback and attaches one text watcher to both input fields, and the watcher
 * enables the login button only while both fields hold text. A login click sends the credentials
 * and the Firebase token to the presenter. The presenter answers through authListener, which
 * toggles a loading dialog, shows errors as toasts, or on success stores the user in SessionStore
 * and opens the navigation screen. onCleanup drops the presenter, the callback and the host
 * listener.
 */
package co.privoza.android.ui.auth;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import co.privoza.android.R;
import co.privoza.android.account.AccountPresenter;
import co.privoza.android.ui.view.ApiCallback;
import co.privoza.android.component.CustomButton;
import co.privoza.android.component.CustomEdittext;
import co.privoza.android.core.BaseFragment;
import co.privoza.android.core.FragmentFactory;
import co.privoza.android.model.User;
import co.privoza.android.session.SessionStore;
import co.privoza.android.ui.popup.LoadingDialog;
import co.privoza.android.utils.AppUtils;

public class LoginWithEmail extends BaseFragment {

    @BindView(R.id.login_with_email_edit_email)
    protected CustomEdittext editEmail;
    @BindView(R.id.login_with_email_edit_password)
    protected CustomEdittext editPassword;
    @BindView(R.id.login_with_email_btn_login)
    protected CustomButton btnLogin;

    private LoadingDialog loadingDialog = null;
    private AccountPresenter authClient = null;

    /**
     * The presenter reports through this callback, which is handed to it in initViews. Each
     * override first calls the base implementation, then acts only while the fragment is still
     * attached, because a result can arrive after the user has left the screen.
     */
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
                // The returned user is saved before the session is flagged as logged in, and the
                // next screen is shown only after both are stored.
                SessionStore.getInstance(getActivity()).saveUser(user);
                SessionStore.getInstance(getActivity()).setLoggedIn(true);

                if (listener != null) {
                    // The host is reset before NAVIGATION is shown with false as the last
                    // argument; the reset-password link passes true instead.
                    listener.reset();
                    listener.showFragmentList(FragmentFactory.FragmentList.NAVIGATION, null, false);
                }
            }
        }

        @Override
        public void showLoading(boolean isLoading) {
            super.showLoading(isLoading);

            // The outer check already requires a dialog, and the isShowing tests keep show or
            // dismiss from repeating when the same state is reported twice.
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
    };

    @Override
    protected int getLayoutId() {
        return R.layout.login_with_email;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {

        // The dialog and the presenter are created only here, so the click handlers below depend
        // on initViews having run while the fragment was attached.
        if (isAdded() && getActivity() != null) {

            listener.setFullscreenMode(true);
            listener.setCurrentFragment(this);

            loadingDialog = new LoadingDialog(getActivity());

            authClient = new AccountPresenter();
            authClient.setView(authListener);

            editEmail.addTextChangedListener(inputWatcher);
            editPassword.addTextChangedListener(inputWatcher);

            // Both fields are empty on entry, so the button starts disabled with the pale colour
            // pair until the watcher sees text in both.
            btnLogin.setEnabled(false);
            btnLogin.setColors(R.color.color_orange_10, R.color.color_orange_10, false);

        }
    }

    @Override
    protected void onCleanup() {

        if (getActivity() != null) {
            // Keep the soft keyboard hidden once this screen goes away
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }

        // Clearing these releases the presenter and this fragment's callback once the screen goes
        // away.
        authClient = null;
        authListener = null;

        listener = null;
    }

    @OnClick
    public void clickBtnClose() {
        if (isAdded() && getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    @OnClick
    public void clickBtnLogin() {

        if (isAdded() && getActivity() != null) {

            if (AppUtils.isNetworkConnected(getActivity())) {

                // Both values are sent exactly as typed, with no trimming or format check before
                // the call.
                authClient.signIn(editEmail.getText().toString(), editPassword.getText().toString(), AppUtils.getFirebaseToken());

            } else {
                // With no network the presenter is never called, and the error goes through the
                // same callback as server errors, so it also appears as a toast.
                authListener.showError(R.string.error_network_connection);
            }
        }
    }

    @OnClick
    public void clickTxtResetPassword() {

        if (isAdded() && getActivity() != null && listener != null) {
            listener.showFragmentList(FragmentFactory.FragmentList.FORGET_PASSWORD, null, true);
        }
    }

    /**
     * Every change in either field rechecks both lengths, not just the edited one. For example,
     * email "a@b" with an empty password keeps the button disabled, and typing one password
     * character enables it with the brighter colours.
     */
    private TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (isAdded() && getActivity() != null) {

                if (editEmail.getText().length() > 0 && editPassword.getText().length() > 0) {

                    btnLogin.setEnabled(true);
                    btnLogin.setColors(R.color.color_orange_300, R.color.color_orange_100, true);

                } else {
                    btnLogin.setEnabled(false);
                    btnLogin.setColors(R.color.color_orange_10, R.color.color_orange_10, false);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

}
