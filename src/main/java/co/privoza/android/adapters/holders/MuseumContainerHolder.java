/*
 * Hosts a headed, horizontally scrolling strip of museum places inside an outer list. The
 * constructor sets up one HorizontalPlaceAdapter with an item listener, a horizontal layout
 * manager and item spacing, once per holder. bindMuseums then swaps the strip's data and hides
 * header and strip when there is nothing to show. Inner place taps and the see-all tap both go
 * through the ContainerListener kept in listener.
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

public class MuseumContainerHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.catalog_head_museums) protected RelativeLayout headMuseums;
    @BindView(R.id.catalog_rv_museums) protected RecyclerView rvMuseums;

    /**
     * Created once in the constructor and reused across binds; only its data changes.
     */
    private HorizontalPlaceAdapter adapter = null;
    /**
     * Set by the first bindMuseums call that passes a non-null value and kept after that; a
     * different listener passed later is ignored.
     */
    private ContainerAdapter.ContainerListener listener;
    /**
     * Reads listener at tap time, so taps before the first bind are dropped. An inner place tap is
     * reported as onPlaceClick.
     */
    private HorizontalPlaceAdapter.HorizontalPlaceClickListener itemListener = new HorizontalPlaceAdapter.HorizontalPlaceClickListener() {
        @Override
        public void onPlaceClick(int position, Place place) {
            if (listener != null)
                listener.onPlaceClick(position, place);
        }
    };

    public MuseumContainerHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        adapter = new HorizontalPlaceAdapter();
        adapter.setClickListener(this.itemListener);

        LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);

        // Left and right spacing come from the 8dp dimension resource converted to pixels; top and
        // bottom are zero.
        CustomItemDecorations decoration = new CustomItemDecorations.Builder()
                .setDecorationType(CustomItemDecorations.DecorationType.LINEAR_HORIZONTAL)
                .setBottom(0)
                .setLeft(itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.unit_8_dp))
                .setRight(itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.unit_8_dp))
                .setTop(0)
                .setDoubleStartSpacing(true)
                .build();

        rvMuseums.setLayoutManager(layoutManager);
        rvMuseums.addItemDecoration(decoration);
        rvMuseums.setItemAnimator(new DefaultItemAnimator());
        rvMuseums.setAdapter(adapter);
    }

    public void bindMuseums(ArrayList<Place> museums, ContainerAdapter.ContainerListener listener) {
        if (this.listener == null)
            this.listener = listener;

        // Null and empty lists take the same path: the adapter is cleared and both header and
        // strip are set to GONE, so an outer row with no museums takes no layout space. Setting
        // enabled together with visibility keeps both states in step when the holder is reused for
        // a row with different data.
        if (museums != null && museums.size() > 0) {
            adapter.setPlaces(museums);
            rvMuseums.setVisibility(View.VISIBLE);
            rvMuseums.setEnabled(true);

            headMuseums.setVisibility(View.VISIBLE);
            headMuseums.setEnabled(true);
        } else {
            adapter.clear();
            rvMuseums.setVisibility(View.GONE);
            rvMuseums.setEnabled(false);

            headMuseums.setVisibility(View.GONE);
            headMuseums.setEnabled(false);
        }
    }

    /**
     * Runs when the binder's see-all view is tapped and reports onSeeAllMuseumsClick.
     */
    @OnClick(R.id.catalog_look_all_of_museums)
    public void clickAllOfThem() {
        if (listener != null)
            listener.onSeeAllMuseumsClick();
    }
}
