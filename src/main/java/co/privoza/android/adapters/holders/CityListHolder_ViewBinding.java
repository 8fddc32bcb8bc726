/*
 * Connects the five views of a city row to CityListHolder's fields and later clears them. The
 * constructor looks each view up by id in the source view and casts it to the field's type, and
 * unbind nulls the same fields so the holder no longer holds the views.
 */
package co.privoza.android.adapters.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.privoza.android.R;
import co.privoza.android.component.FontTextView;

public class CityListHolder_ViewBinding implements Unbinder {

    private CityListHolder target;

    public CityListHolder_ViewBinding(CityListHolder target, View source) {
        this.target = target;
        // Each lookup throws, naming the field, if the layout lacks the id or the view there has
        // another type.
        target.content = Utils.findRequiredViewAsType(source, R.id.item_city_content, "field 'content'", RelativeLayout.class);
        target.imgCity = Utils.findRequiredViewAsType(source, R.id.item_city_img_city, "field 'imgCity'", ImageView.class);
        target.txtCity = Utils.findRequiredViewAsType(source, R.id.item_city_txt_city, "field 'txtCity'", FontTextView.class);
        target.txtCountry = Utils.findRequiredViewAsType(source, R.id.item_city_txt_country, "field 'txtCountry'", FontTextView.class);
        target.txtDistance = Utils.findRequiredViewAsType(source, R.id.item_city_txt_distance, "field 'txtDistance'", FontTextView.class);
    }

    @Override
    public void unbind() {
        CityListHolder target = this.target;
        // A second unbind is an error: target is set to null on the first call, so the next call
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.content = null;
        target.imgCity = null;
        target.txtCity = null;
        target.txtCountry = null;
        target.txtDistance = null;
    }
}
