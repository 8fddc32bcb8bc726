/*
 * Shows the splash layout, waits two seconds, then either goes to the login screen or signs in
 * again with the session saved in SessionStore. The sign-in request goes through an
 * AccountPresenter, whose replies arrive at loginCallback. A success saves the returned user and
 * opens NAVIGATION, and a failure opens LOGIN; both call listener.reset first. The no-session path
 * opens LOGIN directly without that reset.
 */
package co.privoza.android.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import co.privoza.android.R;
import co.privoza.android.account.AccountPresenter;
import co.privoza.android.core.BaseFragment;
import co.privoza.android.core.FragmentFactory;
import co.privoza.android.core.FragmentFactory.FragmentList;
import co.privoza.android.model.User;
import co.privoza.android.session.SessionStore;
import co.privoza.android.utils.AppUtils;
import co.privoza.android.ui.view.ApiCallback;

public class SplashFragment extends BaseFragment{
    /**
     * Created with the fragment, so the delayed check below runs on the thread that built it.
     */
    private Handler handler = new Handler();
    private AccountPresenter authPresenter = null;
    /**
     * Every callback checks isAdded first because a reply can arrive after the fragment has left
     * the screen.
     */
    private ApiCallback loginCallback = new ApiCallback() {
        @Override
        public void showError(int errorCode) {
            super.showError(errorCode);
            if (!isAdded() || getActivity() == null) return;

            // On a failed replay the user is sent to LOGIN with no back-stack entry.
            listener.reset();
            listener.showFragmentList(FragmentFactory.FragmentList.LOGIN, null, false);
        }

        @Override
        public void onSignedIn(User user) {
            super.onSignedIn(user);
            if (!isAdded() || getActivity() == null) return;

            // The user returned by the server replaces the stored one before NAVIGATION opens.
            SessionStore.getInstance(getActivity().getApplication().getApplicationContext()).saveUser(user);
            listener.reset();
            listener.showFragmentList(FragmentList.NAVIGATION, null, false);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.splash;
    }

    @Override
    protected void initViews(View view, Bundle savedInstance) {
        if (!isAdded() || getActivity() == null) return;
        // The fragment registers itself as the current screen and switches to fullscreen before
        // anything else is shown.
        listener.setCurrentFragment(SplashFragment.this);
        listener.setFullscreenMode(true);

        authPresenter = new AccountPresenter();
        // The callback must be set before the delayed sign-in runs, because replies go to
        // loginCallback.
        authPresenter.setView(loginCallback);

        // postDelayed takes milliseconds, so 2000 keeps the splash visible for two seconds. The
        // runnable checks isAdded again because the fragment may be gone by then.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isAdded() || getActivity() == null) return;

                if (SessionStore.getInstance(getActivity().getApplication().getApplicationContext()).isLoggedIn()) {

                    // A non-null, empty fbId marks an email account, which signs in with the saved
                    // email and password. A null or non-empty fbId goes through signInWithFacebook with the
                    // stored Facebook profile.
                    if(SessionStore.getInstance(getActivity().getApplication().getApplicationContext()).getFbId() != null && SessionStore.getInstance(getActivity().getApplication().getApplicationContext()).getFbId().equalsIgnoreCase("")){
                        authPresenter.signIn(SessionStore.getInstance(getActivity().getApplication().getApplicationContext()).getEmail(),
                                SessionStore.getInstance(getActivity().getApplication().getApplicationContext()).getPassword(),
                                AppUtils.getFirebaseToken());
                    }else{
                        authPresenter.signInWithFacebook(SessionStore.getInstance(getActivity().getApplication().getApplicationContext()).getUsername(),
                                SessionStore.getInstance(getActivity().getApplication().getApplicationContext()).getNameSurname(),
                                SessionStore.getInstance(getActivity().getApplication().getApplicationContext()).getEmail(),
                                SessionStore.getInstance(getActivity().getApplication().getApplicationContext()).getFbId(),
                                AppUtils.getFirebaseToken(),
                                SessionStore.getInstance(getActivity().getApplication().getApplicationContext()).getImageLink());
                    }

                } else {
                    // With no stored session nothing is sent to the server.
                    listener.showFragmentList(FragmentList.LOGIN, null, false);
                }
            }
        }, 2000);
    }

    /**
     * The callback, presenter and listener are released here. A delayed run that fires after this
     * returns early at its isAdded check.
     */
    @Override
    protected void onCleanup() {
        loginCallback = null;
        authPresenter = null;
        listener = null;
    }
}
