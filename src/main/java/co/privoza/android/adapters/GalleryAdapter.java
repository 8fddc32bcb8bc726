/*
 * Shows images from a list the caller hands in and keeps using, binding each image through
 * GalleryHolder with the current listener. A tap reports only the position. The screen then looks
 * the image up with getItem, which reads the same list.
 */
package co.privoza.android.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.privoza.android.R;
import co.privoza.android.adapters.holders.GalleryHolder;
import co.privoza.android.model.GalleryImage;

import java.util.ArrayList;

/**
 * Adapter for the device image grid; a tap reports the row's position.
 */
public class GalleryAdapter extends RecyclerView.Adapter<GalleryHolder> {

    private ArrayList<GalleryImage> images;
    private GalleryClickListener listener = null;

    public interface GalleryClickListener {
        void onItemClick(int position);
    }

    public GalleryAdapter(ArrayList<GalleryImage> images) {
        // Stored as given, not copied, so the caller's later changes appear at the next count or
        // bind. This adapter never sends a change notice itself.
        this.images = images;
    }

    public void setClickListener(GalleryClickListener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        this.listener = null;
    }

    public GalleryImage getItem(int position) {
        // Throws for a position outside the list, as ArrayList.get does.
        return images.get(position);
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public GalleryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery, parent, false);
        return new GalleryHolder(view);
    }

    @Override
    public void onBindViewHolder(GalleryHolder holder, int position) {
        holder.bind(listener, position, images.get(position));
    }
}
