/*
 * Finds the four views of a country row by id, checks their types and stores them in
 * CountryListHolder's fields; unbind sets those fields and its own target reference back to null.
 */
package co.privoza.android.adapters.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.privoza.android.R;

public class CountryListHolder_ViewBinding implements Unbinder {

    private CountryListHolder target;

    public CountryListHolder_ViewBinding(CountryListHolder target, View source) {
        this.target = target;
        // Each lookup throws, with the field name in its message, if the layout lacks that id or
        // the view has the wrong type.
        target.content = Utils.findRequiredViewAsType(source, R.id.item_country_content, "field 'content'", RelativeLayout.class);
        target.txtDisplayName = Utils.findRequiredViewAsType(source, R.id.item_country_display_name, "field 'txtDisplayName'", TextView.class);
        target.ivPicture = Utils.findRequiredViewAsType(source, R.id.item_country_iv_picture, "field 'ivPicture'", ImageView.class);
        target.ivCheck = Utils.findRequiredViewAsType(source, R.id.item_country_iv_check, "field 'ivCheck'", ImageView.class);
    }

    @Override
    public void unbind() {
        CountryListHolder target = this.target;
        // Clearing target first makes unbind usable only once; a repeat call throws
        // IllegalStateException instead of nulling fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.content = null;
        target.txtDisplayName = null;
        target.ivPicture = null;
        target.ivCheck = null;
    }
}
