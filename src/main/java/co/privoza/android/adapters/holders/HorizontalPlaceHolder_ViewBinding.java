/*
 * Wires HorizontalPlaceHolder's content, image and title fields to views found by id, with content
 * a LinearLayout in this layout, and clears them again on unbind.
 */
package co.privoza.android.adapters.holders;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.privoza.android.R;
import co.privoza.android.component.AutofitTextView;

import com.makeramen.roundedimageview.RoundedImageView;

public class HorizontalPlaceHolder_ViewBinding implements Unbinder {

    private HorizontalPlaceHolder target;

    public HorizontalPlaceHolder_ViewBinding(HorizontalPlaceHolder target, View source) {
        this.target = target;
        // A missing id or a view of another type makes the lookup throw, naming the field.
        target.content = Utils.findRequiredViewAsType(source, R.id.item_place_horizontal_content, "field 'content'", LinearLayout.class);
        target.imgCity = Utils.findRequiredViewAsType(source, R.id.item_place_horizontal_img_city, "field 'imgCity'", RoundedImageView.class);
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.item_place_horizontal_txt_title, "field 'txtTitle'", AutofitTextView.class);
    }

    @Override
    public void unbind() {
        HorizontalPlaceHolder target = this.target;
        // Only the first unbind succeeds; it nulls target before the fields, so any later call
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.content = null;
        target.imgCity = null;
        target.txtTitle = null;
    }
}
