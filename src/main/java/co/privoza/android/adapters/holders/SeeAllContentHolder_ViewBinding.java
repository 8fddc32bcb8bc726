/*
 * Connects a SeeAllContentHolder to its row view by looking up five required views by id into the
 * holder's fields; unbind nulls those fields again. No click handler is attached here, since the
 * holder sets its own container listener in bind.
 */
package co.privoza.android.adapters.holders;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import co.privoza.android.R;
import co.privoza.android.component.FontTextView;

import com.makeramen.roundedimageview.RoundedImageView;

public class SeeAllContentHolder_ViewBinding implements Unbinder {
  private SeeAllContentHolder target;

  public SeeAllContentHolder_ViewBinding(SeeAllContentHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given type.
    target.container = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.item_see_all_content_container, "field 'container'", RelativeLayout.class);
    target.imgCity = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.item_see_all_content_img_city, "field 'imgCity'", RoundedImageView.class);
    target.txtTitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.item_see_all_content_txt_title, "field 'txtTitle'", FontTextView.class);
    target.txtVoiCount = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.item_see_all_content_txt_voi_count, "field 'txtVoiCount'", FontTextView.class);
    target.txtDistance = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.item_see_all_content_txt_distance, "field 'txtDistance'", FontTextView.class);
  }

  @Override
  public void unbind() {
    SeeAllContentHolder target = this.target;
    // Calling unbind twice throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.imgCity = null;
    target.txtTitle = null;
    target.txtVoiCount = null;
    target.txtDistance = null;
  }
}
