/*
 * Shows a horizontal strip of place cards from a list the adapter owns, binding each card through
 * HorizontalPlaceHolder with its position, the place and the current listener. setPlaces replaces
 * the content and clear empties it; each is followed by a full redraw.
 */
package co.privoza.android.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.privoza.android.R;
import co.privoza.android.adapters.holders.HorizontalPlaceHolder;
import co.privoza.android.model.Place;

import java.util.ArrayList;

/**
 * Adapter for a horizontal strip of place cards.
 */
public class HorizontalPlaceAdapter extends RecyclerView.Adapter<HorizontalPlaceHolder> {

    /**
     * Never reassigned, so setPlaces and clear change its content in place.
     */
    private ArrayList<Place> places;
    private HorizontalPlaceClickListener listener = null;

    public interface HorizontalPlaceClickListener {
        void onPlaceClick(int position, Place place);
    }

    public HorizontalPlaceAdapter() {
        places = new ArrayList<>();
    }

    public void setClickListener(HorizontalPlaceClickListener listener) {
        this.listener = listener;
    }

    public void setPlaces(ArrayList<Place> places) {
        // Clearing first makes this a replacement, unlike appending to what was loaded before.
        this.places.clear();
        this.places.addAll(places);
        notifyDataSetChanged();
    }

    public void clear() {
        // Keeps the listener; only the places are removed.
        places.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return places.size();
    }

    @Override
    public HorizontalPlaceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_place_horizontal, parent, false);
        return new HorizontalPlaceHolder(view);
    }

    @Override
    public void onBindViewHolder(HorizontalPlaceHolder holder, int position) {
        holder.bindHorizontalPlace(position, places.get(position), listener);
    }
}
