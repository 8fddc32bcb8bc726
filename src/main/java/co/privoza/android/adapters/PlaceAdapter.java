/*
 * Holds the loaded search results in places and the rows on screen in shownPlaces; the row count
 * and binding read only shownPlaces. setPlaces appends to both lists, so results build up until
 * clearPlaces empties them. applyFilter rebuilds shownPlaces from every loaded place by Turkish or
 * English name.
 */
package co.privoza.android.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.privoza.android.R;
import co.privoza.android.adapters.holders.PlaceHolder;
import co.privoza.android.model.Place;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Adapter for place search results. setPlaces keeps the loaded places; applyFilter narrows the
 * shown rows to those whose Turkish or English name contains the text, ignoring case.
 */
public class PlaceAdapter extends RecyclerView.Adapter<PlaceHolder> {

    private ArrayList<Place> places;
    private ArrayList<Place> shownPlaces;
    private PlaceClickListener listener = null;

    public interface PlaceClickListener {
        void onPlaceClick(int position, Place place);
    }

    public PlaceAdapter() {
        places = new ArrayList<>();
        shownPlaces = new ArrayList<>();
    }

    public void setListener(PlaceClickListener listener) {
        this.listener = listener;
    }

    public void clearPlaces() {
        places.clear();
        shownPlaces.clear();
        notifyDataSetChanged();
    }

    public void setPlaces(ArrayList<Place> places) {
        // Appends rather than replaces, so clearPlaces must come first to start a new set of
        // results.
        this.places.addAll(places);
        shownPlaces.addAll(places);
        notifyDataSetChanged();
    }

    public void applyFilter(String text) {
        // Lowered once with the device locale. An empty text shows every loaded place; a null text
        // throws here.
        String key = text.toLowerCase(Locale.getDefault());
        shownPlaces.clear();
        for (Place place : places) {
            if (contains(place.getNameTr(), key) || contains(place.getNameEn(), key)) {
                shownPlaces.add(place);
            }
        }
        notifyDataSetChanged();
    }

    private boolean contains(String name, String key) {
        // A null name never matches, so the other name alone can still match.
        return name != null && name.toLowerCase(Locale.getDefault()).contains(key);
    }

    public void clearListener() {
        listener = null;
    }

    @Override
    public int getItemCount() {
        return shownPlaces.size();
    }

    @Override
    public PlaceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_place, parent, false);
        return new PlaceHolder(view);
    }

    @Override
    public void onBindViewHolder(PlaceHolder holder, int position) {
        // The position given to the holder indexes shownPlaces, so listeners get the filtered
        // position.
        holder.bind(position, shownPlaces.get(position), listener);
    }
}
