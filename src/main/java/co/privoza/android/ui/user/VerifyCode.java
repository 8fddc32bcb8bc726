/*
 * Drives a password-reset screen that takes a code for the email passed in its arguments, plus a
 * new password typed twice. A text watcher enables the submit button only when all three fields
 * are filled. A click checks that the two passwords match, then asks the AccountPresenter to
 * verify the code. The presenter replies through the ApiCallback field: a verified code saves the
 * user, marks the session logged in and starts a sign-in with the new password, and a finished
 * sign-in moves to the navigation fragment. initViews must run before any click, since it creates
 * the presenter and the loading dialog.
 */
package co.privoza.android.ui.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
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

public class VerifyCode extends BaseFragment {
    /**
     * The arguments need a non-empty "email" string, or initViews leaves the screen at once.
     */
    public static synchronized VerifyCode newInstance(Bundle args) {
        VerifyCode fragment = new VerifyCode();
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.verify_code_edit_code) protected CustomEdittext editCode;
    @BindView(R.id.verify_code_edit_pass) protected CustomEdittext editPass;
    @BindView(R.id.verify_code_edit_new_pass) protected CustomEdittext editNewPass;
    @BindView(R.id.verify_code_btn_refresh) protected CustomButton btnRefresh;

    private String email = "";
    private AccountPresenter presenter = null;
    private LoadingDialog loadingDialog = null;

    /**
     * Each callback first checks isAdded and getActivity, because presenter replies can arrive
     * after the fragment is detached, when getString or a Toast on a null activity would fail.
     */
    private ApiCallback callback = new ApiCallback() {
        @Override
        public void showError(int errorMsg) {
            super.showError(errorMsg);
            if(!isAdded() || getActivity() == null) return;
            Toast.makeText(getActivity(), getString(errorMsg), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onSignedIn(User newUser) {
            super.onSignedIn(newUser);
            if(!isAdded() || getActivity() == null) return;
            SessionStore.getInstance(getActivity().getApplicationContext()).saveUser(newUser);
            SessionStore.getInstance(getActivity().getApplicationContext()).setLoggedIn(true);
            listener.reset();
            listener.showFragmentList(FragmentFactory.FragmentList.NAVIGATION, null, false);
        }

        @Override
        public void showLoading(boolean active) {
            super.showLoading(active);
            if(!isAdded() || getActivity() == null || loadingDialog == null) return;
            if(active && !loadingDialog.isShowing()) loadingDialog.show();
            else loadingDialog.dismiss();
        }

        @Override
        public void onCodeVerified(User newUser) {
            if(!isAdded() || getActivity() == null) return;
            // The password is read before the fields are cleared below, so the sign-in at the end
            // still has it; it equals editNewPass, since clickBtnRefresh calls verifyCode only
            // after checking the two match.
            String password = editPass.getText().toString();
            newUser.setPassword(editPass.getText().toString());
            editCode.setText("");
            editNewPass.setText("");
            editPass.setText("");
            Toast.makeText(getActivity(), getString(R.string.success_reset_password), Toast.LENGTH_SHORT).show();
            SessionStore.getInstance(getActivity().getApplicationContext()).saveUser(newUser);
            SessionStore.getInstance(getActivity().getApplicationContext()).setLoggedIn(true);
            // The sign-in result comes back through onSignedIn above, which finishes the flow.
            presenter.signIn(email, password, AppUtils.getFirebaseToken());
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any blank field, for example a code of "1234" with an empty new-password box,
            // disables the button and gives it the faded colour pair; only all three filled
            // enables it.
            if(!isAdded() || getActivity() == null) return;
            if(AppUtils.anyNull(editCode, editNewPass, editPass) || AppUtils.anyBlank(editCode.getText().toString(),
                    editNewPass.getText().toString(), editPass.getText().toString())) {
                btnRefresh.setEnabled(false);
                btnRefresh.setColors(R.color.color_orange_10, R.color.color_orange_10, false);
            } else {
                btnRefresh.setEnabled(true);
                btnRefresh.setColors(R.color.color_orange_300, R.color.color_orange_100, true);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.verify_code;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        // get fields from arguments
        if(!isAdded() || getActivity() == null) {
            return;
        }
        // With no arguments or an empty email there is no account to reset, so the screen is
        // popped before the presenter or dialog is created.
        if(getArguments() == null) {
            getActivity().onBackPressed();
            return;
        }
        email = getArguments().getString("email", "");
    
        if(email.equalsIgnoreCase("")) {
            getActivity().onBackPressed();
            return;
        }
        // register presenter
        presenter = new AccountPresenter();
        presenter.setView(callback);
    
        // init views
        loadingDialog = new LoadingDialog(getActivity());
        editCode.addTextChangedListener(textWatcher);
        editPass.addTextChangedListener(textWatcher);
        editNewPass.addTextChangedListener(textWatcher);
        // The button starts disabled because the fields are empty and the watcher has not fired
        // yet.
        btnRefresh.setEnabled(false);
        btnRefresh.setColors(R.color.color_orange_10, R.color.color_orange_10, false);
    }
    
    @Override
    protected void onCleanup() {
        // Dismissing the dialog keeps it from staying on screen after the fragment is torn down,
        // and nulling it makes later showLoading calls return early.
        if(loadingDialog != null) loadingDialog.dismiss();
        loadingDialog = null;
        if(getActivity() != null) AppUtils.hideKeyboard(getActivity());
    }

    @OnClick(R.id.verify_code_btn_close)
    public void clickBtnClose() {
        if(!isAdded() || getActivity() == null) return;
        getActivity().onBackPressed();
    }

    @OnClick(R.id.verify_code_btn_refresh)
    public void clickBtnRefresh() {
        if(!isAdded() || getActivity() == null) return;
        // The code is sent with the new password only when both password boxes hold the same text;
        // otherwise a toast is shown and the fields keep what was typed.
        if(editPass.getText().toString().equals(editNewPass.getText().toString()))
            presenter.verifyCode(editCode.getText().toString(), editNewPass.getText().toString());
        else
            Toast.makeText(getActivity(), getString(R.string.does_match_passwords), Toast.LENGTH_SHORT).show();
    }
}
