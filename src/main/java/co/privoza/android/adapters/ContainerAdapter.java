/*
 * Drives a RecyclerView with exactly five fixed rows: records, touristic places, museums, nature
 * places and other countries. Each row has its own container holder, which is bound with the
 * matching list and the shared listener. The TYPE_* constants double as row positions, so each
 * setter stores its list and calls notifyItemChanged with the same constant to rebind only that
 * row. recordGroup is shared by the record row and the other-country row, and is replaced by
 * setRecordData, setOtherCountries and removeRecord. The record row's holder is kept so that
 * updateRecord can patch one voice without a rebind.
 */
package co.privoza.android.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.privoza.android.R;
import co.privoza.android.adapters.holders.MuseumContainerHolder;
import co.privoza.android.adapters.holders.NatureContainerHolder;
import co.privoza.android.adapters.holders.OtherCountryContainer;
import co.privoza.android.adapters.holders.RecordContainerHolder;
import co.privoza.android.adapters.holders.TouristicContainerHolder;
import co.privoza.android.model.Country;
import co.privoza.android.model.Place;
import co.privoza.android.model.Voice;

import java.util.ArrayList;
import java.util.Iterator;

public class ContainerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ContainerListener listener;

    /**
     * Each constant is both a view type and the fixed adapter position of its row, matching the 5
     * rows reported by getItemCount (positions 0 to 4).
     */
    private final int TYPE_RECORD = 0;
    private final int TYPE_TOURISTIC = 1;
    private final int TYPE_MUSEUM = 2;
    private final int TYPE_NATURE = 3;
    private final int TYPE_OTHER_COUNTRY = 4;

    private ArrayList<Country> otherCountries;
    private ArrayList<Voice> records;
    private ArrayList<Place> museums;
    private ArrayList<Place> touristics;
    private ArrayList<Place> natures;
    /**
     * Country passed to both the record row and the other-country row; it stays null until a
     * setter that takes a group is called.
     */
    private Country recordGroup;

    /**
     * Assigned when the record row's holder is created; updateRecord does nothing while it is
     * still null.
     */
    private RecordContainerHolder recordHolder = null;

    public interface ContainerListener {
        void onSeeAllNaturesClick();
        void onEmptyVoicesClick();
        void onSeeAllVoicesClick();

        void onSeeAllTouristicsClick();
        void onSeeAllMuseumsClick();
        void onCityClick(int position, Country city);
        void onRecordUserClick(int position, Voice data);
        void onRecordClick(int position, Voice data);
        void onRecordPlaceClick(int position, Voice data);
        void onRecordLikeClick(int position, Voice data);
        void onPlaceClick(int position, Place place);
    }

    /**
     * Lists start empty, so a bind before any setter passes empty lists rather than null;
     * recordGroup and listener are left unset here.
     */
    public ContainerAdapter() {
        otherCountries = new ArrayList<>();
        museums = new ArrayList<>();
        touristics = new ArrayList<>();
        natures = new ArrayList<>();
        records = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return 5;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions map one-to-one onto view types, and any position above 3 falls through to the
        // other-country row, e.g. position 4.
        if(position == TYPE_RECORD) return TYPE_RECORD;
        if(position == TYPE_TOURISTIC) return TYPE_TOURISTIC;
        if(position == TYPE_MUSEUM) return TYPE_MUSEUM;
        if(position == TYPE_NATURE) return TYPE_NATURE;
        return TYPE_OTHER_COUNTRY;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == TYPE_RECORD) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_record_container, parent, false);
            // Kept so updateRecord can reach this holder later; if the row's holder is created
            // again, the newest one replaces it.
            recordHolder = new RecordContainerHolder(view);
            return recordHolder;
        }

        if(viewType == TYPE_TOURISTIC) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tourictic_container, parent, false);
            return new TouristicContainerHolder(view);
        }

        if(viewType == TYPE_MUSEUM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_museum_container, parent, false);
            return new MuseumContainerHolder(view);
        }

        if(viewType == TYPE_NATURE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_nature_container, parent, false);
            return new NatureContainerHolder(view);
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_other_country_container, parent, false);
        return new OtherCountryContainer(view);
    }

    /**
     * Sends a single voice update straight to the record holder without notifying the adapter, so
     * the record row is not rebound.
     */
    public void updateRecord(int position, Voice data) {
        if(recordHolder != null) {
            recordHolder.updateVoice(position, data);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof RecordContainerHolder) {
            RecordContainerHolder h = (RecordContainerHolder) holder;
            h.bind(recordGroup, records, listener);
            return;
        }

        if(holder instanceof TouristicContainerHolder) {
            TouristicContainerHolder h = (TouristicContainerHolder) holder;
            h.bind(touristics, listener);
            return;
        }

        if(holder instanceof MuseumContainerHolder) {
            MuseumContainerHolder h = (MuseumContainerHolder) holder;
            h.bindMuseums(museums, listener);
            return;
        }

        if(holder instanceof NatureContainerHolder) {
            NatureContainerHolder h = (NatureContainerHolder) holder;
            h.setNatures(natures, listener);
            return;
        }

        // After the four checks above, only the other-country holder can remain among the types
        // that onCreateViewHolder returns.
        OtherCountryContainer h = (OtherCountryContainer) holder;
        h.setCities(recordGroup, otherCountries, listener);
    }

    public void setListener(ContainerListener listener) {
        this.listener = listener;
    }

    /**
     * Removes every voice whose id matches, ignoring case, so duplicates are all dropped;
     * Iterator.remove allows removal during the loop without a ConcurrentModificationException.
     */
    public void removeRecord(Country group, Voice voice) {
        recordGroup = group;
        Iterator<Voice> iterator = records.iterator();
        while (iterator.hasNext()) {
            Voice data = iterator.next();
            if(voice.getVoiceId().equalsIgnoreCase(data.getVoiceId())) {
                iterator.remove();
            }
        }
        // TYPE_RECORD serves here as row position 0.
        notifyItemChanged(TYPE_RECORD);
    }

    public void setRecordData(Country group, ArrayList<Voice> lists) {
        recordGroup = group;
        // Stores the caller's list itself, so later changes the caller makes to it appear on the
        // next bind of the record row.
        records = lists;
        notifyItemChanged(TYPE_RECORD);
    }

    public void setTouristics(ArrayList<Place> lists) {
        touristics = lists;
        notifyItemChanged(TYPE_TOURISTIC);
    }

    public void setOtherCountries(Country group, ArrayList<Country> lists) {
        recordGroup = group;
        otherCountries = lists;
        notifyItemChanged(TYPE_OTHER_COUNTRY);
    }

    public void setMuseums(ArrayList<Place> lists) {
        museums = lists;
        notifyItemChanged(TYPE_MUSEUM);
    }

    public void setNatures(ArrayList<Place> lists) {
        natures = lists;
        notifyItemChanged(TYPE_NATURE);
    }

    /**
     * Because the setters store lists by reference, clearing here also empties the lists callers
     * passed in; recordGroup is left as it is.
     */
    public void clearData() {
        records.clear();
        records = null;
        natures.clear();
        natures = null;
        museums.clear();
        museums = null;
        otherCountries.clear();
        otherCountries = null;
        touristics.clear();
        touristics = null;
        listener = null;
    }
}
