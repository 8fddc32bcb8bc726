/*
 * Holds one section of a catalog list: a header above a horizontal, scrolling RecyclerView of
 * places. The constructor binds the views and wires a HorizontalPlaceAdapter into the list once.
 * setNatures then fills or hides the section on each bind. Place clicks and the see-all link are
 * both forwarded to the ContainerListener stored by setNatures, and until it has supplied one,
 * clicks are dropped.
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

public class NatureContainerHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.catalog_head_natures)
    protected RelativeLayout headNatures;

    @BindView(R.id.catalog_rv_natures)
    protected RecyclerView rvNatures;

    private HorizontalPlaceAdapter natureAdapter = null;

    private ContainerAdapter.ContainerListener callback;

    public NatureContainerHolder(View itemView) {
        super(itemView);
        // Binding must come first because it fills headNatures and rvNatures, which the rest of
        // the constructor dereferences.
        ButterKnife.bind(this, itemView);

        natureAdapter = new HorizontalPlaceAdapter();
        // adapterListener is a field initializer, so it has already run right after super() and is
        // non-null here.
        natureAdapter.setClickListener(adapterListener);

        LinearLayoutManager llm = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);

        // Items get unit_8_dp of left and right spacing and none above or below.
        CustomItemDecorations customItemDecorations = new CustomItemDecorations.Builder()
                .setDecorationType(CustomItemDecorations.DecorationType.LINEAR_HORIZONTAL)
                .setBottom(0)
                .setLeft(itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.unit_8_dp))
                .setRight(itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.unit_8_dp))
                .setTop(0)
                .setDoubleStartSpacing(true)
                .build();

        rvNatures.setLayoutManager(llm);
        rvNatures.addItemDecoration(customItemDecorations);
        rvNatures.setItemAnimator(new DefaultItemAnimator());

        rvNatures.setAdapter(natureAdapter);
    }

    /**
     * Relays adapter clicks to callback, which is read at click time, so a listener set after
     * construction is still reached.
     */
    private HorizontalPlaceAdapter.HorizontalPlaceClickListener adapterListener = new HorizontalPlaceAdapter.HorizontalPlaceClickListener() {
        @Override
        public void onPlaceClick(int position, Place place) {
            if (callback != null) {
                callback.onPlaceClick(position, place);
            }
        }
    };

    public void setNatures(ArrayList<Place> natures, ContainerAdapter.ContainerListener callback) {
        // Only the first non-null listener is kept, and later calls to setNatures cannot replace
        // it.
        if (this.callback == null) {
            this.callback = callback;
        }

        if (natures != null && natures.size() > 0) {
            natureAdapter.setPlaces(natures);
            rvNatures.setVisibility(View.VISIBLE);
            rvNatures.setEnabled(true);
            headNatures.setVisibility(View.VISIBLE);
            headNatures.setEnabled(true);
        } else {
            // A null or empty list clears the adapter and hides both the header and the list with
            // GONE, so the section takes no space.
            natureAdapter.clear();
            rvNatures.setVisibility(View.GONE);
            rvNatures.setEnabled(false);
            headNatures.setVisibility(View.GONE);
            headNatures.setEnabled(false);
        }
    }

    @OnClick(R.id.catalog_look_all_of_natures)
    public void clickAllOfThem() {
        if (callback != null) {
            callback.onSeeAllNaturesClick();
        }
    }
}
