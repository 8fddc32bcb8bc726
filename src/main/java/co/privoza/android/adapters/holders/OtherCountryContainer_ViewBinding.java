/*
 * Attaches OtherCountryContainer to its section view by looking up the header and the horizontal
 * list by id into the holder's fields. unbind nulls them and the stored holder, and throws if
 * called again.
 */
package co.privoza.android.adapters.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.privoza.android.R;

public class OtherCountryContainer_ViewBinding implements Unbinder {
    private OtherCountryContainer target;

    public OtherCountryContainer_ViewBinding(OtherCountryContainer target, View source) {
        this.target = target;

        // Both views are required: a missing id, or a view of another type, makes the lookup throw
        // with the field named in the message.
        target.headOtherCities = Utils.findRequiredViewAsType(source, R.id.catalog_head_cities, "field 'headOtherCities'", RelativeLayout.class);
        target.rvOtherCities = Utils.findRequiredViewAsType(source, R.id.catalog_rv_other_counties, "field 'rvOtherCities'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        OtherCountryContainer target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.headOtherCities = null;
        target.rvOtherCities = null;
    }
}
