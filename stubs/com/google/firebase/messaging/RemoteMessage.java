// Stand-in for Firebase's com.google.firebase.messaging.RemoteMessage (firebase-messaging): a pushed message,
// its data the string extras it came with.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private final Map<String, String> data = new HashMap<>();

    public RemoteMessage(Bundle extras) {
        if (extras == null) return;
        for (String key : extras.keySet()) {
            String value = extras.getString(key);
            // Keeps every string extra. Firebase's getData leaves out its own keys, such as from
            // and the google. ones.
            if (value != null) data.put(key, value);
        }
    }

    public Map<String, String> getData() {
        return data;
    }
}
