/*
 * Singleton over private SharedPreferences that stores one flag: whether the record tooltip should
 * be shown. It keeps the first context's preferences and one shared editor.
 */
package co.privoza.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class TooltipPrefs {

    private SharedPreferences prefs = null;
    private SharedPreferences.Editor editor = null;
    private static volatile TooltipPrefs instance = null;

    private TooltipPrefs(){}

    private TooltipPrefs(Context context){

        prefs = context.getSharedPreferences(
                "", Context.MODE_PRIVATE);

        editor = prefs.edit();
        editor.apply();
    }


    public static synchronized TooltipPrefs getInstance(Context context){

        if(instance == null){
            instance = new TooltipPrefs(context);
        }

        return instance;
    }



    public void setShowRecordTooltip(boolean showRecord) {
        editor.putBoolean("show_record_voi_tooltip", showRecord);
        editor.apply();
    }

    public boolean isShowRecordTooltip() {
        // An unset flag reads as false.
        return prefs.getBoolean("show_record_voi_tooltip", false);
    }


    public void clearPreferences() {
        editor.clear();
        // commit writes synchronously before returning, unlike the apply calls elsewhere, which
        // write in the background.
        editor.commit();
    }

}
