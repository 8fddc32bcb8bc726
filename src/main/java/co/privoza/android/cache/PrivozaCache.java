/*
 * Process-wide singleton over the private "privoza_cache" SharedPreferences file, storing an
 * integer position. getInstance creates it lazily under the class lock. One editor is made up
 * front and reused by every write, and each write is committed asynchronously with apply.
 */
package co.privoza.android.cache;

import android.content.Context;
import android.content.SharedPreferences;

public class PrivozaCache {

    private SharedPreferences preferences;
    private static volatile PrivozaCache instance;
    private SharedPreferences.Editor editor = null;

    private PrivozaCache() {}

    private PrivozaCache(Context context) {
        preferences = context.getSharedPreferences("privoza_cache", Context.MODE_PRIVATE);
        editor = preferences.edit();
        editor.apply();
    }

    public static synchronized PrivozaCache getInstance(Context context) {
        if(instance == null) {
            instance = new PrivozaCache(context);
        }
        return instance;
    }

    // Position

    public int getPosition() {
        // Returns 0 when no position has been stored.
        return preferences.getInt("position", 0);
    }

    public void setPosition(int index) {
        editor.putInt("position", index);
        editor.apply();
    }

    public void clear() {
        editor.clear();
        editor.apply();
    }
}
