/*
 * Attaches PublishCategoryHolder to its row view. The constructor looks up the container, icon and
 * text views by id into the holder's fields. unbind nulls them once and throws on any later call.
 */
package co.privoza.android.adapters.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.privoza.android.R;
import co.privoza.android.component.FontTextView;

public class PublishCategoryHolder_ViewBinding implements Unbinder {
    private PublishCategoryHolder target;

    public PublishCategoryHolder_ViewBinding(PublishCategoryHolder target, View source) {
        this.target = target;

        // A lookup fails with an exception naming the field if an id is absent or its view has a
        // different class.
        target.content = Utils.findRequiredViewAsType(source, R.id.item_publish_category_content, "field 'content'", LinearLayout.class);
        target.imgTag = Utils.findRequiredViewAsType(source, R.id.item_publish_category_img_category, "field 'imgTag'", ImageView.class);
        target.txtTag = Utils.findRequiredViewAsType(source, R.id.item_publish_category_txt_category, "field 'txtTag'", FontTextView.class);
    }

    @Override
    public void unbind() {
        PublishCategoryHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.content = null;
        target.imgTag = null;
        target.txtTag = null;
    }
}
