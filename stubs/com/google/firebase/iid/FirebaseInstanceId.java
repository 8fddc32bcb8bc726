// Stand-in for Firebase's com.google.firebase.iid.FirebaseInstanceId (firebase-iid): this install's token,
// made the first time it is asked for and kept in the app's preferences. The real library finds the app
// through its own start-up provider; this one asks the process for its application.
package com.google.firebase.iid;

import android.app.ActivityThread;
import android.content.SharedPreferences;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId instance = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    /**
     * Never null here, and never fetched from a server. Firebase's getToken returns null until a
     * token has been generated.
     */
    public synchronized String getToken() {
        SharedPreferences preferences = ActivityThread.currentApplication().getSharedPreferences("firebase_instance_id", 0);
        String token = preferences.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            preferences.edit().putString("token", token).apply();
        }
        return token;
    }
}
