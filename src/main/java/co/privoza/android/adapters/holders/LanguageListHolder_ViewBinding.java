/*
 * Looks up the content, name and check views of a language row by id, type-checks them into
 * LanguageListHolder's fields, and unbind sets them back to null.
 */
package co.privoza.android.adapters.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.privoza.android.R;
import co.privoza.android.component.FontTextView;

public class LanguageListHolder_ViewBinding implements Unbinder {

    private LanguageListHolder target;

    public LanguageListHolder_ViewBinding(LanguageListHolder target, View source) {
        this.target = target;
        // The lookup throws, naming the field, if the layout lacks the id or holds another view
        // type there.
        target.content = Utils.findRequiredViewAsType(source, R.id.item_language_content, "field 'content'", RelativeLayout.class);
        target.txtDisplayName = Utils.findRequiredViewAsType(source, R.id.item_language_display_name, "field 'txtDisplayName'", FontTextView.class);
        target.ivCheck = Utils.findRequiredViewAsType(source, R.id.item_language_iv_check, "field 'ivCheck'", ImageView.class);
    }

    @Override
    public void unbind() {
        LanguageListHolder target = this.target;
        // Unbinding twice throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.content = null;
        target.txtDisplayName = null;
        target.ivCheck = null;
    }
}
