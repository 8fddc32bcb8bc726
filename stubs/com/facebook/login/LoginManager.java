// Stand-in for the Facebook SDK's com.facebook.login.LoginManager (facebook-login), a sign-in service. Login
// answers the registered callback on the main thread: cancelled, unless a test or a run has set the
// Facebook profile that signs in with setProfile; then success, with an access token for that profile.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;

public class LoginManager {

    private static final LoginManager instance = new LoginManager();
    private static JSONObject profile = null;

    private FacebookCallback<LoginResult> callback = null;
    private AccessToken accessToken = null;

    public static LoginManager getInstance() {
        return instance;
    }

    // Stand-in only: the Facebook user who signs in from now on (null id: nobody, logins are cancelled).
    public static synchronized void setProfile(String id, String name, String firstName, String lastName, String email, String pictureUrl) {
        if (id == null) {
            profile = null;
            return;
        }
        try {
            profile = new JSONObject().put("id", id).put("name", name).put("first_name", firstName).put("last_name", lastName)
                    .put("email", email).put("picture", new JSONObject().put("data", new JSONObject().put("url", pictureUrl)));
        } catch (JSONException e) {
            throw new FacebookException(e.getMessage());
        }
    }

    /**
     * The CallbackManager is ignored and only one callback is kept, so a later registration
     * replaces the earlier one.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    /**
     * The activity is ignored and no login screen opens. The profile is read now, so a setProfile
     * after this call does not change this login's outcome.
     */
    public void logInWithReadPermissions(Activity activity, final Collection<String> permissions) {
        final JSONObject user = profile;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) return;
                if (user == null) {
                    callback.onCancel();
                } else {
                    accessToken = new AccessToken(user, permissions);
                    callback.onSuccess(new LoginResult(accessToken));
                }
            }
        });
    }

    public void logOut() {
        accessToken = null;
    }
}
