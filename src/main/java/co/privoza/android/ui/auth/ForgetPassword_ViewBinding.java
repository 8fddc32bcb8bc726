/*
 * Connects a ForgetPassword screen to its layout. It fills editEmail and btnSend and forwards
 * clicks on the send and close views, through Butterknife's debouncing listener, to clickBtnSend
 * and clickBtnClose. unbind clears both fields, detaches both listeners and marks the binding
 * cleared; calling it a second time throws.
 */
package co.privoza.android.ui.auth;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.privoza.android.R;
import co.privoza.android.component.CustomButton;
import co.privoza.android.component.CustomEdittext;

public class ForgetPassword_ViewBinding implements Unbinder {
  private ForgetPassword target;

  private View viewBtnSend;

  private View viewBtnClose;

  public ForgetPassword_ViewBinding(final ForgetPassword target, View source) {
    this.target = target;

    View view;
    target.editEmail = Utils.findRequiredViewAsType(source, R.id.reset_password_edit_email, "field 'editEmail'", CustomEdittext.class);
    // One lookup both fills btnSend and carries the click listener.
    view = Utils.findRequiredView(source, R.id.reset_password_btn_send, "field 'btnSend' and method 'clickBtnSend'");
    target.btnSend = Utils.castView(view, R.id.reset_password_btn_send, "field 'btnSend'", CustomButton.class);
    viewBtnSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBtnSend();
      }
    });
    view = Utils.findRequiredView(source, R.id.reset_password_btn_close, "method 'clickBtnClose'");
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
    ForgetPassword target = this.target;
    // target being null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editEmail = null;
    target.btnSend = null;

    viewBtnSend.setOnClickListener(null);
    viewBtnSend = null;
    viewBtnClose.setOnClickListener(null);
    viewBtnClose = null;
  }
}
