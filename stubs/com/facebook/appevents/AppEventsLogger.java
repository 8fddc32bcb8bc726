// Stand-in for the Facebook SDK's com.facebook.appevents.AppEventsLogger (facebook-core): app events go to
// Facebook's analytics; here an app activation is only written to the log.
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {

    public static void activateApp(Context context) {
        Log.i("AppEventsLogger", "activateApp " + context.getPackageName());
    }
}
