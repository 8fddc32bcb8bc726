/*
 * Lists the account-flow events: loading switched on and off, an error message id, and a User
 * delivered after sign-in, code verification, account creation or a profile update.
 */
package co.privoza.android.ui.view;

import co.privoza.android.model.User;

/**
 * Screen side of AccountPresenter. Every method does nothing here; screens override the ones
 * they need.
 */
public class ApiCallback {
    public void showLoading(boolean show) {
    }

    public void showError(int messageId) {
    }

    public void onSignedIn(User user) {
    }

    /**
     * Unlike the other results, this one carries no data.
     */
    public void onEmailChecked() {
    }

    public void onCodeVerified(User user) {
    }

    public void onAccountCreated(User user) {
    }

    public void onProfileUpdated(User user) {
    }
}
