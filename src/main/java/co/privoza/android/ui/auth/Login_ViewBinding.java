/*
 * Connects the Login layout to its fragment. The register text is found once and serves both as a
 * field and as a click target. The indicator and the pager are bound as plain fields, and the
 * default-login and Facebook-login buttons get click handlers only. unbind clears the fields and
 * listeners, and a second call throws.
 */
package co.privoza.android.ui.auth;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.privoza.android.R;
import co.privoza.android.component.CircleIndicator;
import co.privoza.android.component.FontTextView;

public class Login_ViewBinding implements Unbinder {
  private Login target;

  private View viewTxtRegister;

  private View viewBtnDefaultLogin;

  private View viewBtnFacebookLogin;

  public Login_ViewBinding(final Login target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the txtRegister field and the clickTxtRegister handler, which is why
    // the description names both.
    view = Utils.findRequiredView(source, R.id.login_txt_register, "field 'txtRegister' and method 'clickTxtRegister'");
    target.txtRegister = Utils.castView(view, R.id.login_txt_register, "field 'txtRegister'", FontTextView.class);
    viewTxtRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickTxtRegister();
      }
    });
    // These two views get no listeners, so unbind only nulls their fields.
    target.circleIndicator = Utils.findRequiredViewAsType(source, R.id.login_indicator, "field 'circleIndicator'", CircleIndicator.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.login_pager, "field 'pager'", ViewPager.class);
    // Neither login button is stored in the fragment; only this binding keeps the view, for
    // unbinding.
    view = Utils.findRequiredView(source, R.id.login_btn_default_login, "method 'clickBtnDefaultLogin'");
    viewBtnDefaultLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBtnDefaultLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_btn_facebook_login, "method 'clickBtnFacebookLogin'");
    viewBtnFacebookLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBtnFacebookLogin();
      }
    });
  }

  @Override
  public void unbind() {
    Login target = this.target;
    // Once target is null, every further unbind call throws this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtRegister = null;
    target.circleIndicator = null;
    target.pager = null;

    // Each kept view loses its listener before the reference is dropped, so no click can reach the
    // unbound fragment.
    viewTxtRegister.setOnClickListener(null);
    viewTxtRegister = null;
    viewBtnDefaultLogin.setOnClickListener(null);
    viewBtnDefaultLogin = null;
    viewBtnFacebookLogin.setOnClickListener(null);
    viewBtnFacebookLogin = null;
  }
}
