/*
 * Backs the country picker with a full list and a filtered list of shown rows; the row count and
 * binding use only the filtered one. setCountries and search put new list objects in place instead
 * of emptying the old ones. selectCountry clears the flag on every other country in the full list,
 * so a country hidden by the search is deselected too.
 */
package co.privoza.android.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.privoza.android.R;
import co.privoza.android.adapters.holders.CountryListHolder;
import co.privoza.android.model.CountryDetail;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Adapter for the country picker. search narrows the shown rows by Turkish or English name,
 * ignoring case; selectCountry keeps at most one country selected.
 */
public class CountryListAdapter extends RecyclerView.Adapter<CountryListHolder> {

    private ArrayList<CountryDetail> countries = new ArrayList<>();
    private ArrayList<CountryDetail> shownCountries = new ArrayList<>();
    private CountryClickListener listener = null;

    public interface CountryClickListener {
        void onCountryClick(int position, CountryDetail country);
    }

    public void setClickListener(CountryClickListener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        this.listener = null;
    }

    public void setCountries(ArrayList<CountryDetail> countries) {
        // Both fields become new copies holding the same CountryDetail objects, so a flag changed
        // through a row shows in both lists.
        this.countries = new ArrayList<>(countries);
        this.shownCountries = new ArrayList<>(countries);
        notifyDataSetChanged();
    }

    public void search(String query) {
        // The query is lowered once with the device locale. An empty query keeps every country; a
        // null one throws here.
        String key = query.toLowerCase(Locale.getDefault());
        shownCountries = new ArrayList<>();
        for (CountryDetail country : countries) {
            if (contains(country.getNameTr(), key) || contains(country.getNameEn(), key)) {
                shownCountries.add(country);
            }
        }
        notifyDataSetChanged();
    }

    private boolean contains(String name, String key) {
        // A null name never matches.
        return name != null && name.toLowerCase(Locale.getDefault()).contains(key);
    }

    /**
     * The given country keeps the selection state it has; every other country is deselected.
     */
    public void selectCountry(CountryDetail selected) {
        for (CountryDetail country : countries) {
            // Compared by reference, so an equal but separate CountryDetail object is still
            // deselected.
            if (country != selected) {
                country.setSelected(false);
            }
        }
        // The whole list is redrawn because any row's flag may have changed.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return shownCountries.size();
    }

    @Override
    public CountryListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_country, parent, false);
        return new CountryListHolder(view);
    }

    @Override
    public void onBindViewHolder(CountryListHolder holder, int position) {
        // The position given to the holder indexes shownCountries.
        holder.bindCountry(listener, position, shownCountries.get(position));
    }
}
