/*
 * Attaches NatureContainerHolder to its section view. The constructor looks up the header and the
 * list by id into the holder's fields and routes clicks on the see-all view to clickAllOfThem.
 * unbind undoes both and can run only once.
 */
package co.privoza.android.adapters.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.privoza.android.R;

public class NatureContainerHolder_ViewBinding implements Unbinder {
    private NatureContainerHolder target;

    /**
     * Kept so that unbind can remove the click listener it installed.
     */
    private View viewLookAllOfNatures;

    public NatureContainerHolder_ViewBinding(final NatureContainerHolder target, View source) {
        this.target = target;

        View view;
        target.headNatures = Utils.findRequiredViewAsType(source, R.id.catalog_head_natures, "field 'headNatures'", RelativeLayout.class);
        target.rvNatures = Utils.findRequiredViewAsType(source, R.id.catalog_rv_natures, "field 'rvNatures'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.catalog_look_all_of_natures, "method 'clickAllOfThem'");
        viewLookAllOfNatures = view;
        // ButterKnife's debouncing listener drops further clicks until the main thread has run its
        // posted reset, so a quick double tap calls clickAllOfThem once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickAllOfThem();
            }
        });
    }

    @Override
    public void unbind() {
        NatureContainerHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.headNatures = null;
        target.rvNatures = null;

        viewLookAllOfNatures.setOnClickListener(null);
        viewLookAllOfNatures = null;
    }
}
