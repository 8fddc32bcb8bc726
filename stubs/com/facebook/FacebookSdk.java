// Stand-in for the Facebook SDK's com.facebook.FacebookSdk (facebook-core): holds the app context. The real
// SDK also sets itself up at app start through its own provider; before sdkInitialize this one gives the
// process's application.
package com.facebook;

import android.app.ActivityThread;
import android.content.Context;

public final class FacebookSdk {

    private static Context applicationContext = null;

    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context;
    }

    public static Context getApplicationContext() {
        return applicationContext != null ? applicationContext : ActivityThread.currentApplication();
    }
}
