/*
 * Keeps two lists for the city picker: cities holds everything loaded and shownCities the rows on
 * screen. The row count and binding read only shownCities. setCities fills both lists with the
 * same entries, search rebuilds shownCities from cities, and detach empties both and drops the
 * listener.
 */
package co.privoza.android.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.privoza.android.R;
import co.privoza.android.adapters.holders.CityListHolder;
import co.privoza.android.model.Country;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Adapter for the city picker. setCities keeps the loaded cities; search narrows the shown rows to
 * those whose Turkish or English name contains the text, ignoring case.
 */
public class CityListAdapter extends RecyclerView.Adapter<CityListHolder> {

    private ArrayList<Country> cities;
    private ArrayList<Country> shownCities;
    private CityClickListener listener = null;

    public interface CityClickListener {
        void onCityClick(int position, Country city);
    }

    public CityListAdapter() {
        cities = new ArrayList<>();
        shownCities = new ArrayList<>();
    }

    public void setClickListener(CityClickListener listener) {
        this.listener = listener;
    }

    public void setCities(ArrayList<Country> cities) {
        this.cities.clear();
        this.cities.addAll(cities);
        shownCities.clear();
        shownCities.addAll(cities);
        notifyDataSetChanged();
    }

    public void search(String text) {
        // The key is lowered once with the device locale, and each name is lowered with the same
        // locale in contains, so matching ignores case. An empty text keeps every city; a null
        // text throws here.
        String key = text.toLowerCase(Locale.getDefault());
        shownCities.clear();
        for (Country city : cities) {
            // Cities keep their loaded order. For key "an", a city named Ankara matches, because
            // its lowered name "ankara" contains "an".
            if (contains(city.getNameTr(), key) || contains(city.getNameEn(), key)) {
                shownCities.add(city);
            }
        }
        notifyDataSetChanged();
    }

    private boolean contains(String name, String key) {
        // A null name never matches, so a city missing one name can still match through the other.
        return name != null && name.toLowerCase(Locale.getDefault()).contains(key);
    }

    public void detach() {
        // Unlike setCities and search, sends no change notice.
        listener = null;
        cities.clear();
        shownCities.clear();
    }

    @Override
    public int getItemCount() {
        return shownCities.size();
    }

    @Override
    public CityListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_city, parent, false);
        return new CityListHolder(view);
    }

    @Override
    public void onBindViewHolder(CityListHolder holder, int position) {
        // The position handed to the holder is an index into shownCities, so the listener gets the
        // filtered position, not the index in cities.
        holder.bindCity(position, shownCities.get(position), listener);
    }
}
