/*
 * Fills HorizontalCityHolder's three view fields by id lookup with type checks, and unbind
 * releases them again.
 */
package co.privoza.android.adapters.holders;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.privoza.android.R;
import co.privoza.android.component.AutofitTextView;

import com.makeramen.roundedimageview.RoundedImageView;

public class HorizontalCityHolder_ViewBinding implements Unbinder {

    private HorizontalCityHolder target;

    public HorizontalCityHolder_ViewBinding(HorizontalCityHolder target, View source) {
        this.target = target;
        // Each view must exist in source with the given type, or the lookup throws with the field
        // name in its message.
        target.content = Utils.findRequiredViewAsType(source, R.id.item_city_horizontal_content, "field 'content'", RelativeLayout.class);
        target.imgCity = Utils.findRequiredViewAsType(source, R.id.item_city_horizontal_img_city, "field 'imgCity'", RoundedImageView.class);
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.item_city_horizontal_txt_title, "field 'txtTitle'", AutofitTextView.class);
    }

    @Override
    public void unbind() {
        HorizontalCityHolder target = this.target;
        // Guards against a second unbind; target is cleared before the fields, so the first call
        // does the work and later calls throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.content = null;
        target.imgCity = null;
        target.txtTitle = null;
    }
}
