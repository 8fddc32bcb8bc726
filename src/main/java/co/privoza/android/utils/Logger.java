/*
 * Writes messages and exceptions at info level under the Privoza tag, but only while
 * loggingEnabled is true; null arguments are dropped. Both methods synchronize on the class.
 */
package co.privoza.android.utils;

import android.util.Log;

public class Logger {

    // Logging switch; stays off unless set to true.
    private static boolean loggingEnabled;


    public synchronized static void logMessage(String message) {
        if(loggingEnabled) {

            if (message == null)
                return;

            Log.i("Privoza", message);
        }

    }

    public synchronized static void logException(Exception e) {
        if(loggingEnabled) {

            if (e == null)
                return;

            Log.i("Privoza", "Error", e);
        }
    }
}
