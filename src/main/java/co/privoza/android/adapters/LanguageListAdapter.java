/*
 * Holds every language in one list and the rows on screen in another. The row count and binding
 * use the shown list, but getSelectedLanguages reads the full one, so a selection hidden by a
 * search is still returned. Selection lives in each Language's own flag; refreshList only redraws
 * the rows after such a flag changes.
 */
package co.privoza.android.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.privoza.android.R;
import co.privoza.android.adapters.holders.LanguageListHolder;
import co.privoza.android.model.Language;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Adapter for the language list. search narrows the shown rows by display name; the selection
 * is read from the whole list.
 */
public class LanguageListAdapter extends RecyclerView.Adapter<LanguageListHolder> {

    private ArrayList<Language> languages = new ArrayList<>();
    private ArrayList<Language> shownLanguages = new ArrayList<>();
    private LanguageClickListener listener = null;

    public interface LanguageClickListener {
        void onLanguageClick(int position, Language language);
    }

    public void setClickListener(LanguageClickListener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        this.listener = null;
    }

    public void setLanguages(ArrayList<Language> languages) {
        // Both fields become new copies sharing the same Language objects, so a flag set through a
        // shown row is seen in the full list.
        this.languages = new ArrayList<>(languages);
        this.shownLanguages = new ArrayList<>(languages);
        notifyDataSetChanged();
    }

    /**
     * Shows the languages whose display name contains the query, ignoring case. An empty query
     * shows them all.
     */
    public void search(String query) {
        shownLanguages = new ArrayList<>();
        for (Language language : languages) {
            // The query is lowered again for each language. For the query "EN", the name "English"
            // lowers to "english", contains "en" and matches. A null query throws.
            if (language.getDisplayName().toLowerCase(Locale.getDefault()).contains(query.toLowerCase(Locale.getDefault()))) {
                shownLanguages.add(language);
            }
        }
        notifyDataSetChanged();
    }

    public void refreshList() {
        // Needed after a flag is changed directly on a Language object, because the adapter is not
        // told of such changes.
        notifyDataSetChanged();
    }

    public List<Language> getSelectedLanguages() {
        // Keeps the order of the full list and returns an empty list, never null, when nothing is
        // selected.
        List<Language> selected = new ArrayList<>();
        for (Language language : languages) {
            if (language.isSelected()) {
                selected.add(language);
            }
        }
        return selected;
    }

    @Override
    public int getItemCount() {
        return shownLanguages.size();
    }

    @Override
    public LanguageListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_language, parent, false);
        return new LanguageListHolder(view);
    }

    @Override
    public void onBindViewHolder(LanguageListHolder holder, int position) {
        // The position given to the holder indexes shownLanguages.
        holder.bindLanguage(listener, position, shownLanguages.get(position));
    }
}
