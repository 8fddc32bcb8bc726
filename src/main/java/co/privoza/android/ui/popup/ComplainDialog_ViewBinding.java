/*
 * Binds ComplainDialog's four button fields to views in the inflated layout by id, and clears them
 * again on unbind. Each lookup throws if the id is absent or the view is not a FontTextView, and
 * the message names the field that needed it.
 */
package co.privoza.android.ui.popup;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.privoza.android.R;
import co.privoza.android.component.FontTextView;

public class ComplainDialog_ViewBinding implements Unbinder {
  private ComplainDialog target;

  public ComplainDialog_ViewBinding(ComplainDialog target, View source) {
    this.target = target;

    target.btnNotAboutPlace = Utils.findRequiredViewAsType(source, R.id.dialog_complain_btn_not_about_place, "field 'btnNotAboutPlace'", FontTextView.class);
    target.btnInappropriate = Utils.findRequiredViewAsType(source, R.id.dialog_complain_btn_inappropriate, "field 'btnInappropriate'", FontTextView.class);
    target.btnSpam = Utils.findRequiredViewAsType(source, R.id.dialog_complain_btn_spam, "field 'btnSpam'", FontTextView.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.dialog_complain_btn_cancel, "field 'btnCancel'", FontTextView.class);
  }

  @Override
  public void unbind() {
    ComplainDialog target = this.target;
    // Unbinding works only once: target is cleared here, so a second call throws instead of
    // nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnNotAboutPlace = null;
    target.btnInappropriate = null;
    target.btnSpam = null;
    target.btnCancel = null;
  }
}
