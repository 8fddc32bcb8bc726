/*
 * Lists places, passing every bound row the location fixed at construction so it can show a
 * distance. The boolean chosen at construction picks one layout for all rows: MyFavoriteHolder in
 * favorite mode, SeeAllContentHolder cards otherwise. Both kinds get the same FavoriteListener.
 * setPlaces replaces the list, and removePlace takes out one place by id and renumbers the rows
 * after it.
 */
package co.privoza.android.adapters;

import android.location.Location;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.privoza.android.R;
import co.privoza.android.adapters.holders.MyFavoriteHolder;
import co.privoza.android.adapters.holders.SeeAllContentHolder;
import co.privoza.android.model.Place;

import java.util.ArrayList;

/**
 * Adapter for a list of places with their distance from the location given at construction. In
 * favorite mode the rows are swipeable favorites; otherwise they are see-all cards.
 */
public class FavoriteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<Place> places;
    private Location location;
    private boolean favoriteMode;
    private FavoriteListener listener = null;

    public interface FavoriteListener {
        void onPlaceClick(int position, Place place);
        void onFavoriteRemove(int position, Place place);
    }

    public FavoriteAdapter(Location location) {
        // The one-argument form always uses favorite mode.
        this(location, true);
    }

    public FavoriteAdapter(Location location, boolean favoriteMode) {
        this.location = location;
        this.favoriteMode = favoriteMode;
        places = new ArrayList<>();
    }

    public void setListener(FavoriteListener listener) {
        this.listener = listener;
    }

    public void setPlaces(ArrayList<Place> places) {
        this.places.clear();
        this.places.addAll(places);
        notifyDataSetChanged();
    }

    /**
     * Removes the place with the same id. Rows after it are rebound, so the positions their
     * listeners report stay current. Returns false when the place is not in the list.
     */
    public boolean removePlace(int position, Place place) {
        for (int i = 0; i < places.size(); i++) {
            // Matched by id ignoring case, not by object, so a separate copy of a listed place is
            // still found; only the first match is removed. A listed place whose id is null makes
            // this call throw.
            if (places.get(i).getPlaceId().equalsIgnoreCase(place.getPlaceId())) {
                places.remove(i);
                notifyItemRemoved(i);
                // Example: with five places, removing index 1 leaves four, and rows 1 to 3 are
                // rebound, because the count is 4 - 1 = 3.
                notifyItemRangeChanged(i, places.size() - i);
                return true;
            }
        }
        return false;
    }

    public void detach() {
        // Rows bound after this get a null listener.
        listener = null;
    }

    @Override
    public int getItemCount() {
        return places.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (favoriteMode) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_favorite, parent, false);
            return new MyFavoriteHolder(view);
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_see_all_content, parent, false);
        return new SeeAllContentHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's class, not favoriteMode, picks the bind call; both follow from the same
        // flag at construction.
        if (holder instanceof MyFavoriteHolder) {
            ((MyFavoriteHolder) holder).bindFavorite(position, places.get(position), listener, location);
            return;
        }

        ((SeeAllContentHolder) holder).bind(position, places.get(position), listener, location);
    }
}
