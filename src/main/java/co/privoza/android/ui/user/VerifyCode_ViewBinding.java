/*
 * Binds VerifyCode's views to its fields and routes taps on the submit and close buttons to their
 * handler methods. The constructor finds each view by id, failing if one is missing or of the
 * wrong type. It keeps the two button views so unbind can later detach their listeners. unbind
 * clears the fields and listeners and may run only once.
 */
package co.privoza.android.ui.user;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.privoza.android.R;
import co.privoza.android.component.CustomButton;
import co.privoza.android.component.CustomEdittext;

public class VerifyCode_ViewBinding implements Unbinder {
  private VerifyCode target;

  private View viewBtnRefresh;

  private View viewBtnClose;

  public VerifyCode_ViewBinding(final VerifyCode target, View source) {
    this.target = target;

    View view;
    target.editCode = Utils.findRequiredViewAsType(source, R.id.verify_code_edit_code, "field 'editCode'", CustomEdittext.class);
    target.editPass = Utils.findRequiredViewAsType(source, R.id.verify_code_edit_pass, "field 'editPass'", CustomEdittext.class);
    target.editNewPass = Utils.findRequiredViewAsType(source, R.id.verify_code_edit_new_pass, "field 'editNewPass'", CustomEdittext.class);
    // The submit button is both stored in a field and wired to clickBtnRefresh, so one lookup
    // serves both.
    view = Utils.findRequiredView(source, R.id.verify_code_btn_refresh, "field 'btnRefresh' and method 'clickBtnRefresh'");
    target.btnRefresh = Utils.castView(view, R.id.verify_code_btn_refresh, "field 'btnRefresh'", CustomButton.class);
    viewBtnRefresh = view;
    // A debouncing listener keeps a quick double tap from calling the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBtnRefresh();
      }
    });
    view = Utils.findRequiredView(source, R.id.verify_code_btn_close, "method 'clickBtnClose'");
    viewBtnClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBtnClose();
      }
    });
  }

  @Override
  public void unbind() {
    VerifyCode target = this.target;
    // A second call throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editCode = null;
    target.editPass = null;
    target.editNewPass = null;
    target.btnRefresh = null;

    viewBtnRefresh.setOnClickListener(null);
    viewBtnRefresh = null;
    viewBtnClose.setOnClickListener(null);
    viewBtnClose = null;
  }
}
