/*
 * Connects the Register layout to its fragment. The language text is found once and serves both as
 * a field and as a click target. The four input fields are bound without listeners, and the close
 * button, register button and privacy text get click handlers only. Every handler is a debouncing
 * listener that calls the matching fragment method. unbind clears the five fields and four
 * listeners, and a second call throws.
 */
package co.privoza.android.ui.auth;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.privoza.android.R;
import co.privoza.android.component.CustomEdittext;
import co.privoza.android.component.FontTextView;

public class Register_ViewBinding implements Unbinder {
  private Register target;

  private View viewEditContentLanguage;

  private View viewBtnClose;

  private View viewBtnRegister;

  private View viewTxtPrivacy;

  public Register_ViewBinding(final Register target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the editContentLanguage field and the clickEditContentLanguage
    // handler, which is why the description names both.
    view = Utils.findRequiredView(source, R.id.register_edit_content_language, "field 'editContentLanguage' and method 'clickEditContentLanguage'");
    target.editContentLanguage = Utils.castView(view, R.id.register_edit_content_language, "field 'editContentLanguage'", FontTextView.class);
    viewEditContentLanguage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEditContentLanguage();
      }
    });
    // Each lookup throws if the id is absent or the view has the wrong type, and the quoted text
    // names the field in that error.
    target.editUserName = Utils.findRequiredViewAsType(source, R.id.register_edit_username, "field 'editUserName'", CustomEdittext.class);
    target.editEmail = Utils.findRequiredViewAsType(source, R.id.register_edit_email, "field 'editEmail'", CustomEdittext.class);
    target.editNickName = Utils.findRequiredViewAsType(source, R.id.register_edit_nickname, "field 'editNickName'", CustomEdittext.class);
    target.editPassword = Utils.findRequiredViewAsType(source, R.id.register_edit_password, "field 'editPassword'", CustomEdittext.class);
    view = Utils.findRequiredView(source, R.id.register_btn_close, "method 'clickBtnClose'");
    viewBtnClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBtnClose();
      }
    });
    // The debounce drops a register tap that arrives while an earlier one is still pending, so one
    // tap sends one request.
    view = Utils.findRequiredView(source, R.id.register_btn_register, "method 'clickBtnRegister'");
    viewBtnRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBtnRegister();
      }
    });
    view = Utils.findRequiredView(source, R.id.register_txt_privacy, "method 'clickTxtPrivacy'");
    viewTxtPrivacy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickTxtPrivacy();
      }
    });
  }

  @Override
  public void unbind() {
    Register target = this.target;
    // The target is nulled before the views are touched, so a repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the fields written by the constructor are nulled; the fragment's other state is left
    // alone.
    target.editContentLanguage = null;
    target.editUserName = null;
    target.editEmail = null;
    target.editNickName = null;
    target.editPassword = null;

    // Each kept view loses its listener before its reference is dropped, so no click reaches the
    // fragment after unbinding.
    viewEditContentLanguage.setOnClickListener(null);
    viewEditContentLanguage = null;
    viewBtnClose.setOnClickListener(null);
    viewBtnClose = null;
    viewBtnRegister.setOnClickListener(null);
    viewBtnRegister = null;
    viewTxtPrivacy.setOnClickListener(null);
    viewTxtPrivacy = null;
  }
}
