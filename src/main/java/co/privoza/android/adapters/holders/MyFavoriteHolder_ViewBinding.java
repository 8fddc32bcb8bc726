/*
 * Connects a MyFavoriteHolder to the views of one favourite-list row. The constructor looks up
 * eight child views of source by id and stores each one, cast to its widget type, in a field of
 * the holder. unbind clears those fields again. The instance keeps the holder in target between
 * the two calls, and unbind may run only once.
 */
package co.privoza.android.adapters.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.privoza.android.R;
import co.privoza.android.component.FontTextView;

import com.daimajia.swipe.SwipeLayout;
import com.makeramen.roundedimageview.RoundedImageView;

public class MyFavoriteHolder_ViewBinding implements Unbinder {
    private MyFavoriteHolder target;

    public MyFavoriteHolder_ViewBinding(MyFavoriteHolder target, View source) {
        this.target = target;

        // Each lookup requires the view to exist with the given type. The quoted text names the
        // field in the exception ButterKnife raises when it does not.
        target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.item_my_favorite_swipe, "field 'swipeLayout'", SwipeLayout.class);
        target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.item_my_favorite_content_bottom, "field 'bottomLayout'", RelativeLayout.class);
        target.surfaceLayout = Utils.findRequiredViewAsType(source, R.id.item_my_favorite_content_surface, "field 'surfaceLayout'", RelativeLayout.class);
        target.imgCity = Utils.findRequiredViewAsType(source, R.id.item_my_favorite_img_city, "field 'imgCity'", RoundedImageView.class);
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.item_my_favorite_txt_title, "field 'txtTitle'", FontTextView.class);
        target.txtVoiCount = Utils.findRequiredViewAsType(source, R.id.item_my_favorite_txt_voi_count, "field 'txtVoiCount'", FontTextView.class);
        target.txtDistance = Utils.findRequiredViewAsType(source, R.id.item_my_favorite_txt_distance, "field 'txtDistance'", FontTextView.class);
        target.btnRemove = Utils.findRequiredViewAsType(source, R.id.item_my_favorite_btn_remove, "field 'btnRemove'", ImageView.class);
    }

    @Override
    public void unbind() {
        MyFavoriteHolder target = this.target;
        // On the first unbind, target is set to null. A second unbind then finds it null and
        // throws. The fields below are released so the holder no longer refers to the row's views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swipeLayout = null;
        target.bottomLayout = null;
        target.surfaceLayout = null;
        target.imgCity = null;
        target.txtTitle = null;
        target.txtVoiCount = null;
        target.txtDistance = null;
        target.btnRemove = null;
    }
}
