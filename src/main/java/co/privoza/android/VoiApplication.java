/*
 * Application subclass that installs multidex support as soon as the base context is attached, and
 * starts each process with a new, empty static list of viewed voice ids.
 */
package co.privoza.android;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import java.util.ArrayList;

public class VoiApplication extends Application {

    public static ArrayList<Integer> viewedVoiceIds;
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        viewedVoiceIds = new ArrayList<>();
    }
}
