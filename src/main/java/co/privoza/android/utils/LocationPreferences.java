/*
 * Singleton store for one latitude and longitude pair in private SharedPreferences, saved as
 * decimal strings under lat and lng and read back as a Country. The instance keeps the preferences
 * of the first context passed to getInstance. All writes share the one editor created there.
 */
package co.privoza.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

import co.privoza.android.model.Country;

public class LocationPreferences {

    private SharedPreferences prefs = null;
    private SharedPreferences.Editor editor = null;
    private static volatile LocationPreferences instance = null;

    private LocationPreferences(){}

    private LocationPreferences(Context context){

        prefs = context.getSharedPreferences("",
                Context.MODE_PRIVATE);

        editor = prefs.edit();
        editor.apply();

    }

    public static synchronized LocationPreferences getInstance(Context context){

        if(instance == null){
            instance = new LocationPreferences(context);
        }

        return instance;
    }


    public Country getLocation() {
        // Only lat is checked here because saveLocation always writes lat and lng together.
        // String.valueOf and Double.parseDouble round-trip each double exactly.
        if (!prefs.contains("lat"))
            return null;
        Country country = new Country();
        country.setLatitude(Double.parseDouble(prefs.getString("lat", "")));
        country.setLongitude(Double.parseDouble(prefs.getString("lng", "")));

        return country;
    }


    public void saveLocation(Country country) {
        editor.putString("lat", String.valueOf(country.getLatitude()));
        editor.putString("lng", String.valueOf(country.getLongitude()));

        editor.apply();
    }


    public void clearPreferences() {
        editor.clear();
        editor.apply();
    }
}
