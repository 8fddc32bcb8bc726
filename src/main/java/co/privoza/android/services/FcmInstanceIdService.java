/*
 * Receives instance ID token refreshes and passes each unchanged to the Firebase base handler.
 */
package co.privoza.android.services;

import com.google.firebase.iid.FirebaseInstanceIdService;

public class FcmInstanceIdService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
    }
}
