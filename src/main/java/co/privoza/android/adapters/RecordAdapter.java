/*
 * Shows a flat list of voice records in a RecyclerView, choosing the profile or default item
 * layout from the RecordType fixed at construction. setRecords replaces or appends to the backing
 * list. The update methods find a record by voice id, ignoring case, patch its view count or likes
 * and rebind only that row. findNextRecord returns the record after a given one, and clicks go
 * through the optional listener, which release drops.
 */
package co.privoza.android.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.privoza.android.R;
import co.privoza.android.adapters.holders.RecordViewHolder;
import co.privoza.android.model.Voice;

import java.util.ArrayList;

public class RecordAdapter extends RecyclerView.Adapter<RecordViewHolder> {

    private ArrayList<Voice> records;
    /**
     * Stays DEFAULT when the no-argument constructor is used.
     */
    private RecordType type = RecordType.DEFAULT;
    private OnRecordActionListener listener = null;

    public enum RecordType {
        PROFILE,
        DEFAULT
    }

    public interface OnRecordActionListener {
        void onRecordPlaceClick(int position, Voice data);
        void onRecordUserClick(int position, Voice data);
        void onRecordClick(int position, Voice data);
        void onRecordLikeClick(int position, Voice data);
    }

    // Starts with an empty list, as the constructor below does
    public RecordAdapter(RecordType type) {
        this.type = type;
        records = new ArrayList<>();
    }

    public RecordAdapter() {
        records = new ArrayList<>();
    }

    public void setListener(OnRecordActionListener listener) {
        this.listener = listener;
    }

    /**
     * With isRefresh the old items are cleared first; otherwise the new ones are appended. An
     * empty incoming list clears the current items even without a refresh. Example: with 3 shown,
     * refresh false and 2 new gives 5, while refresh false and 0 new gives 0.
     */
    public void setRecords(boolean isRefresh, ArrayList<Voice> records) {
        if(this.records == null) {
            this.records = new ArrayList<>();
        }

        if(isRefresh) {
            this.records.clear();
            notifyDataSetChanged();
        }

        if(records.size() > 0) {
            this.records.addAll(records);
        }  else {
            this.records.clear();
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if(records != null) {
            return records.size();
        }

        return 0;
    }

    @Override
    public RecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRecordHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecordViewHolder holder, int position) {
        bindRecordHolder(holder, position);
    }

    public RecordViewHolder createRecordHolder(ViewGroup parent, int viewType) {
        if(type == RecordType.PROFILE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_profile_record, parent, false);
            return new RecordViewHolder(type, view);
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_record, parent, false);
        return new RecordViewHolder(type, view);
    }

    /**
     * Returns the record right after the first id match, or null when the list is null, nothing
     * matches, or the match is the last item.
     */
    public Voice findNextRecord(Voice data) {
        if(records == null) return null;

        for (int i = 0; i < records.size(); i++) {
            if(records.get(i).getVoiceId().equalsIgnoreCase(data.getVoiceId())) {
                int index = i + 1;
                if(index < records.size()) {
                    return records.get(index);
                }
            }
        }
        return null;
    }

    /**
     * The position argument is ignored; the row is found by voice id, and only the first match is
     * updated and rebound.
     */
    public void updateRecordViewCount(int position, Voice data) {
        for (int i = 0; i < records.size(); i++) {
            if(records.get(i).getVoiceId().equalsIgnoreCase(data.getVoiceId())) {
                records.get(i).setViewCount(data.getViewCount());
                notifyItemChanged(i);
                return;
            }
        }
    }

    public void updateRecordLikes(int position, Voice data) {
        for (int i = 0; i < records.size(); i++) {
            if(records.get(i).getVoiceId().equalsIgnoreCase(data.getVoiceId())) {
                records.get(i).setLikes(data.getLikes());
                notifyItemChanged(i);
                return;
            }
        }
    }

    public void bindRecordHolder(RecordViewHolder holder, int position) {
        // Indexes the list with the holder's current adapter position rather than the position
        // argument.
        int index = holder.getAdapterPosition();
        Voice data = records.get(index);
        holder.bind(index, data, listener);
    }

    /**
     * Drops only the listener; the record list is kept.
     */
    public void release() {
        clearListener();
    }

    public void clearListener() {
        listener = null;
    }
}
