/*
 * Lets the user ask for a password-reset code by email. A text watcher enables the send button
 * only while the field holds an address that EmailValidator accepts. Pressing send calls
 * AccountPresenter.checkEmail, and its replies arrive at resetCallback. A success opens
 * VERIFY_CODE with the email in the bundle; a failure shows a toast. A LoadingDialog is shown and
 * hidden around the request and dismissed in onCleanup.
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
import co.privoza.android.component.CustomButton;
import co.privoza.android.component.CustomEdittext;
import co.privoza.android.core.BaseFragment;
import co.privoza.android.core.FragmentFactory.FragmentList;
import co.privoza.android.ui.popup.LoadingDialog;
import co.privoza.android.utils.EmailValidator;
import co.privoza.android.ui.view.ApiCallback;

public class ForgetPassword extends BaseFragment {
    @BindView(R.id.reset_password_edit_email)
    protected CustomEdittext editEmail;
    @BindView(R.id.reset_password_btn_send)
    protected CustomButton btnSend;

    private LoadingDialog loadingDialog = null;
    private AccountPresenter authPresenter = null;

    /**
     * The watcher only runs on text changes, so initViews sets the first, disabled state itself.
     */
    private TextWatcher emailWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!isAdded() || getActivity() == null) return;

            // The button becomes active and takes its two-colour look only for a valid address.
            // Any other text, including an empty field, disables it and gives it the single muted
            // colour.
            if (EmailValidator.isValid(s.toString())) {
                btnSend.setEnabled(true);
                btnSend.setColors(R.color.color_orange_300, R.color.color_orange_100, true);
            } else {
                btnSend.setEnabled(false);
                btnSend.setColors(R.color.color_orange_10, R.color.color_orange_10, false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Each reply checks isAdded first because it may come back after the fragment has been
     * removed.
     */
    private ApiCallback resetCallback = new ApiCallback() {
        @Override
        public void onEmailChecked() {
            super.onEmailChecked();
            if (!isAdded() || getActivity() == null) return;

            Toast.makeText(getActivity(), getString(R.string.success_sent_verify_code_email), Toast.LENGTH_SHORT).show();
            Bundle bundle = new Bundle();
            // The email is read from the field when the reply arrives and passed to VERIFY_CODE
            // under the key "email".
            bundle.putString("email", editEmail.getText().toString());
            // The add flag is true, so this screen stays on the back stack beneath VERIFY_CODE.
            listener.showFragmentList(FragmentList.VERIFY_CODE, bundle, true);
        }

        @Override
        public void showError(int error) {
            super.showError(error);
            if (!isAdded() || getActivity() == null) return;

            // The error code is not shown; every failure gives the same message.
            Toast.makeText(getActivity(), getString(R.string.error_verify_email) , Toast.LENGTH_SHORT).show();

        }

        @Override
        public void showLoading(boolean loading) {
            super.showLoading(loading);
            // After onCleanup has nulled the dialog, late loading calls return here.
            if (!isAdded() || getActivity() == null || loadingDialog == null) return;

            if (loading && !loadingDialog.isShowing()) {
                loadingDialog.show();
            } else {
                loadingDialog.dismiss();
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.reset_password;
    }

    @Override
    protected void initViews(View view, Bundle savedInstance) {
        if (!isAdded() || getActivity() == null) return;

        listener.setFullscreenMode(true);
        listener.setCurrentFragment(this);
        loadingDialog = new LoadingDialog(getActivity());

        // Starts disabled until the watcher sees a valid address.
        btnSend.setEnabled(false);
        btnSend.setColors(R.color.color_orange_10, R.color.color_orange_10, false);

        editEmail.addTextChangedListener(emailWatcher);
        authPresenter = new AccountPresenter();
        // The callback is set before any click can reach checkEmail.
        authPresenter.setView(resetCallback);
    }

    @Override
    protected void onCleanup() {
        if (loadingDialog != null)
            loadingDialog.dismiss();

        loadingDialog = null;

        // Asks the window to keep the soft keyboard hidden once this screen is torn down.
        if (getActivity() != null)
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @OnClick(R.id.reset_password_btn_close)
    public void clickBtnClose() {
        if (!isAdded() || getActivity() == null) return;

        // Closing goes through the activity's own back handling.
        getActivity().onBackPressed();
    }

    @OnClick(R.id.reset_password_btn_send)
    public void clickBtnSend() {
        if (!isAdded() || getActivity() == null) return;

        authPresenter.checkEmail(editEmail.getText().toString());
    }
}
