/*
 * Shows a horizontal strip of city cards from a list the adapter owns, binding each card through
 * HorizontalCityHolder with its position, the city and the current listener. setCities replaces
 * the content and clear empties it; each is followed by a full redraw.
 */
package co.privoza.android.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.privoza.android.R;
import co.privoza.android.adapters.holders.HorizontalCityHolder;
import co.privoza.android.model.Country;

import java.util.ArrayList;

/**
 * Adapter for a horizontal strip of city cards.
 */
public class HorizontalCityAdapter extends RecyclerView.Adapter<HorizontalCityHolder> {

    /**
     * Never reassigned, so setCities and clear change its content in place.
     */
    private ArrayList<Country> cities;
    private HorizontalCityClickListener listener = null;

    public interface HorizontalCityClickListener {
        void onCityClick(int position, Country city);
    }

    public HorizontalCityAdapter() {
        cities = new ArrayList<>();
    }

    public void setClickListener(HorizontalCityClickListener listener) {
        this.listener = listener;
    }

    public void setCities(ArrayList<Country> cities) {
        this.cities.clear();
        this.cities.addAll(cities);
        notifyDataSetChanged();
    }

    public void clear() {
        // Keeps the listener; only the cities are removed.
        cities.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return cities.size();
    }

    @Override
    public HorizontalCityHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_city_horizontal, parent, false);
        return new HorizontalCityHolder(view);
    }

    @Override
    public void onBindViewHolder(HorizontalCityHolder holder, int position) {
        // The listener may still be null here if setClickListener was never called.
        holder.bindHorizontalCity(position, cities.get(position), listener);
    }
}
