/*
 * Keeps the publish screen's tags in a list the adapter owns and binds each row through
 * PublishCategoryHolder with the current listener. Selection is stored in each tag's own flag. A
 * tap goes to the listener, which may call toggleCategory to flip that flag and redraw the row.
 * getSelectedCategories then collects the flagged tags in list order.
 */
package co.privoza.android.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.privoza.android.R;
import co.privoza.android.adapters.holders.PublishCategoryHolder;
import co.privoza.android.model.Category;

import java.util.ArrayList;

/**
 * Adapter for the publish screen's tags. A tap is reported to the listener, which decides whether
 * the tag's selection is toggled.
 */
public class CategoryAdapter extends RecyclerView.Adapter<PublishCategoryHolder> {

    /**
     * Never reassigned: setCategories refills this same list, so it is separate from any list a
     * caller passes in.
     */
    private ArrayList<Category> categories;
    /**
     * Passed to every row at bind time; clearListener sets it back to null, and rows bound after
     * that get null.
     */
    private CategoryClickListener listener = null;

    public interface CategoryClickListener {
        void onCategoryClick(int position, Category category);
    }

    public CategoryAdapter() {
        categories = new ArrayList<>();
    }

    public void setListener(CategoryClickListener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        listener = null;
    }

    /**
     * Replaces the shown tags with the given ones.
     */
    public void setCategories(ArrayList<Category> categories) {
        this.categories.clear();
        this.categories.addAll(categories);
        notifyDataSetChanged();
    }

    /**
     * Scans the whole list on every call and returns an empty list, never null, when no tag is
     * flagged.
     */
    public ArrayList<Category> getSelectedCategories() {
        ArrayList<Category> selected = new ArrayList<>();
        for (Category category : categories) {
            if (category.isSelected()) {
                selected.add(category);
            }
        }
        return selected;
    }

    public void toggleCategory(int position, Category category) {
        // Flips the flag on the object passed in, not on categories.get(position), so both must
        // refer to the same row for the redrawn row to show the change.
        category.setSelected(!category.isSelected());
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public PublishCategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_publish_category, parent, false);
        return new PublishCategoryHolder(view);
    }

    @Override
    public void onBindViewHolder(PublishCategoryHolder holder, int position) {
        holder.bind(position, categories.get(position), listener);
    }
}
