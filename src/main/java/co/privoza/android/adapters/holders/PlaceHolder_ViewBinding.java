/*
 * Attaches PlaceHolder to its row view. The constructor looks up the clickable container, the
 * round picture and the two text views by id into the holder's fields, and unbind clears them.
 */
package co.privoza.android.adapters.holders;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.privoza.android.R;
import co.privoza.android.component.FontTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public class PlaceHolder_ViewBinding implements Unbinder {
    private PlaceHolder target;

    public PlaceHolder_ViewBinding(PlaceHolder target, View source) {
        this.target = target;

        // Each of the four views must exist with the stated type, or the lookup throws and names
        // the field.
        target.content = Utils.findRequiredViewAsType(source, R.id.item_place_content, "field 'content'", RelativeLayout.class);
        target.ivPlacePicture = Utils.findRequiredViewAsType(source, R.id.item_place_iv_place_picture, "field 'ivPlacePicture'", CircleImageView.class);
        target.txtPlaceName = Utils.findRequiredViewAsType(source, R.id.item_place_txt_place_name, "field 'txtPlaceName'", FontTextView.class);
        target.txtLocationName = Utils.findRequiredViewAsType(source, R.id.item_place_txt_location_name, "field 'txtLocationName'", FontTextView.class);
    }

    @Override
    public void unbind() {
        // Clearing target before the fields makes a repeated unbind throw instead of clearing
        // twice.
        PlaceHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.content = null;
        target.ivPlacePicture = null;
        target.txtPlaceName = null;
        target.txtLocationName = null;
    }
}
