/*
 * Fills MuseumContainerHolder's header and strip fields by id and routes taps on the see-all view
 * to clickAllOfThem; unbind clears the fields and removes that click listener. The see-all view is
 * kept in lookAllButton so unbind can detach its listener.
 */
package co.privoza.android.adapters.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.privoza.android.R;

public class MuseumContainerHolder_ViewBinding implements Unbinder {
    private MuseumContainerHolder target;

    private View lookAllButton;

    public MuseumContainerHolder_ViewBinding(final MuseumContainerHolder target, View source) {
        this.target = target;

        target.headMuseums = Utils.findRequiredViewAsType(source, R.id.catalog_head_museums, "field 'headMuseums'", RelativeLayout.class);
        target.rvMuseums = Utils.findRequiredViewAsType(source, R.id.catalog_rv_museums, "field 'rvMuseums'", RecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.catalog_look_all_of_museums, "method 'clickAllOfThem'");
        lookAllButton = view;
        // ButterKnife's debouncing listener wraps the tap, so quick repeated taps do not each call
        // clickAllOfThem.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickAllOfThem();
            }
        });
    }

    @Override
    public void unbind() {
        MuseumContainerHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first makes a second unbind throw before anything else is touched.
        this.target = null;

        target.headMuseums = null;
        target.rvMuseums = null;

        lookAllButton.setOnClickListener(null);
        lookAllButton = null;
    }
}
