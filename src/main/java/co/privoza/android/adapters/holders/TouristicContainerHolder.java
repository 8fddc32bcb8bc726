/*
 * Shows a horizontally scrolling row of touristic places under a header, and hides both when there
 * are none. The constructor creates one HorizontalPlaceAdapter and sets up layout, spacing and
 * animator; bind swaps the adapter's places and toggles visibility. Place taps from the adapter
 * and the look-all tap go to the container listener that bind stores.
 */
package co.privoza.android.adapters.holders;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.privoza.android.R;
import co.privoza.android.adapters.ContainerAdapter;
import co.privoza.android.adapters.HorizontalPlaceAdapter;
import co.privoza.android.model.Place;
import co.privoza.android.utils.CustomItemDecorations;

import java.util.ArrayList;

public class TouristicContainerHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.catalog_rv_touristics)
    protected RecyclerView rvTouristics;
    @BindView(R.id.catalog_head_touristics)
    protected RelativeLayout headTouristics;
    private HorizontalPlaceAdapter adapter;
    private ContainerAdapter.ContainerListener listener;

    public TouristicContainerHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        // Created once per holder and reused on every bind; adapterListener is already assigned
        // here because field initializers run before the constructor body.
        adapter = new HorizontalPlaceAdapter();
        adapter.setClickListener(adapterListener);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);

        // Puts unit_8_dp of spacing on the left and right of each item and none above or below.
        CustomItemDecorations customItemDecorations = new CustomItemDecorations.Builder()
                .setDecorationType(CustomItemDecorations.DecorationType.LINEAR_HORIZONTAL)
                .setBottom(0)
                .setLeft(itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.unit_8_dp))
                .setRight(itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.unit_8_dp))
                .setTop(0)
                .setDoubleStartSpacing(true)
                .build();

        rvTouristics.setLayoutManager(linearLayoutManager);
        rvTouristics.addItemDecoration(customItemDecorations);
        rvTouristics.setItemAnimator(new DefaultItemAnimator());
        rvTouristics.setAdapter(adapter);
    }

    public void bind(ArrayList<Place> touristics, ContainerAdapter.ContainerListener listener) {

        // Only the first non-null listener is kept; later binds with another listener do not
        // replace it.
        if (this.listener == null)
            this.listener = listener;

        // A null or empty list clears the adapter, so a recycled holder shows no stale places, and
        // hides both the list and the header.
        if (touristics != null && touristics.size() > 0) {
            adapter.setPlaces(touristics);
            rvTouristics.setVisibility(View.VISIBLE);
            rvTouristics.setEnabled(true);
            headTouristics.setVisibility(View.VISIBLE);
            headTouristics.setEnabled(true);
        } else {
            adapter.clear();
            rvTouristics.setVisibility(View.GONE);
            rvTouristics.setEnabled(false);
            headTouristics.setVisibility(View.GONE);
            headTouristics.setEnabled(false);
        }
    }

    /**
     * Reached through the view binding's click handler; dropped until a listener is stored.
     */
    @OnClick(R.id.catalog_look_all_of_touristics)
    public void clickAllOfThem() {
        if (listener != null)
            listener.onSeeAllTouristicsClick();
    }

    /**
     * A place click is reported as onPlaceClick. It is dropped until a bind has supplied a
     * non-null listener.
     */
    private HorizontalPlaceAdapter.HorizontalPlaceClickListener adapterListener = new HorizontalPlaceAdapter.HorizontalPlaceClickListener() {
        @Override
        public void onPlaceClick(int index, Place place) {
            if (listener != null)
                listener.onPlaceClick(index, place);
        }
    };
}
