/*
 * Connects the LoginWithEmail layout to its fragment. The constructor looks up the two input
 * fields and the login button by id and stores them in the fragment. It also attaches click
 * handlers to the login button, the close button and the reset-password text, and these call the
 * matching fragment methods. unbind reverses all of this and may run only once.
 */
package co.privoza.android.ui.auth;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.privoza.android.R;
import co.privoza.android.component.CustomButton;
import co.privoza.android.component.CustomEdittext;

public class LoginWithEmail_ViewBinding implements Unbinder {
  private LoginWithEmail target;

  private View viewBtnLogin;

  private View viewBtnClose;

  private View viewTxtPasswordReset;

  public LoginWithEmail_ViewBinding(final LoginWithEmail target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has the wrong type, and the quoted text
    // names the field in that error.
    target.editEmail = Utils.findRequiredViewAsType(source, R.id.login_with_email_edit_email, "field 'editEmail'", CustomEdittext.class);
    target.editPassword = Utils.findRequiredViewAsType(source, R.id.login_with_email_edit_password, "field 'editPassword'", CustomEdittext.class);
    view = Utils.findRequiredView(source, R.id.login_with_email_btn_login, "field 'btnLogin' and method 'clickBtnLogin'");
    target.btnLogin = Utils.castView(view, R.id.login_with_email_btn_login, "field 'btnLogin'", CustomButton.class);
    // The view is kept here so unbind can detach its listener after the fragment's field has been
    // cleared.
    viewBtnLogin = view;
    // The debouncing listener drops a click that arrives while an earlier click is still pending,
    // so a quick double tap does not start two sign-ins.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBtnLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_with_email_btn_close, "method 'clickBtnClose'");
    viewBtnClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBtnClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_with_email_txt_password_reset, "method 'clickTxtResetPassword'");
    viewTxtPasswordReset = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickTxtResetPassword();
      }
    });
  }

  @Override
  public void unbind() {
    LoginWithEmail target = this.target;
    // The target is nulled first, so a second unbind fails here instead of touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editEmail = null;
    target.editPassword = null;
    target.btnLogin = null;

    // Removing the listeners stops the views from holding the fragment after unbinding.
    viewBtnLogin.setOnClickListener(null);
    viewBtnLogin = null;
    viewBtnClose.setOnClickListener(null);
    viewBtnClose = null;
    viewTxtPasswordReset.setOnClickListener(null);
    viewTxtPasswordReset = null;
  }
}
