/*
 * Singleton over a private SharedPreferences file holding user settings: the distance unit
 * (default km), notifications (default on) and auto-play (default off). One editor is created in
 * the constructor and reused by every setter. Setters apply asynchronously, while clear commits
 * synchronously.
 */
package co.privoza.android.session;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {

    private static volatile PreferenceStore instance;

    private SharedPreferences prefs = null;
    private SharedPreferences.Editor editor = null;

    private PreferenceStore(){};
    private PreferenceStore(Context context){
        prefs = context.getSharedPreferences("privoza_user_preference",Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.apply();

    }

    /**
     * The context is used only on the first call; later calls return the existing store whatever
     * context they pass.
     */
    public static synchronized PreferenceStore getInstance(Context context){
        if (instance == null){
            instance = new PreferenceStore(context);
        }
        return instance;
    }

    public String getDistanceUnit(){
        return prefs.getString("distance_unit","km");
    }

    public void setDistanceUnit(String unit){
        editor.putString("distance_unit",unit);
        editor.apply();
    }

    public void setNotification(boolean status){
        editor.putBoolean("is_notification",status);
        editor.apply();
    }

    public void setAutoPlay(boolean status){
        editor.putBoolean("auto_play",status);
        editor.apply();
    }

    public boolean isNotification(){
        return prefs.getBoolean("is_notification",true);
    }

    public boolean isAutoPlay(){
        return prefs.getBoolean("auto_play",false);
    }

    /**
     * Removes every setting, so the getters fall back to their defaults.
     */
    public void clear(){
        editor.clear();
        editor.commit();
    }
}
