/*
 * Connects a Setting screen to its layout. The constructor looks up each view by id in source and
 * stores six of them in the target's fields. It also attaches listeners that forward two switch
 * changes and nine button clicks to the target's handler methods. The views that carry listeners
 * are also kept here, so unbind can detach every listener and drop every reference in one pass. A
 * binding supports one bind followed by one unbind.
 */
package co.privoza.android.ui;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.privoza.android.R;
import co.privoza.android.component.FontTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public class Setting_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. The null value is what marks the bindings as cleared.
   */
  private Setting target;

  /**
   * These view fields exist only so that unbind can remove the listeners. The nine button views
   * are not stored on the target, so this class holds the only reference to them.
   */
  private View viewToggle;

  private View viewAutoPlayToggle;

  private View viewBtnLogout;

  private View viewBtnClose;

  private View viewBtnEditProfile;

  private View viewBtnOfflineContent;

  private View viewBtnContentLanguage;

  private View viewBtnLengthUnit;

  private View viewBtnPrivacy;

  private View viewBtnSendComment;

  private View viewBtnSupport;

  public Setting_ViewBinding(final Setting target, View source) {
    this.target = target;

    View view;
    // Butterknife's findRequiredViewAsType fails when no view has this id or the view is not of
    // the given class, and it names the quoted description in the error.
    target.txtUserName = Utils.findRequiredViewAsType(source, R.id.setting_txt_username, "field 'txtUserName'", FontTextView.class);
    target.ivUserPicture = Utils.findRequiredViewAsType(source, R.id.setting_user_picture, "field 'ivUserPicture'", CircleImageView.class);
    target.txtLengthUnit = Utils.findRequiredViewAsType(source, R.id.setting_txt_length_unit, "field 'txtLengthUnit'", FontTextView.class);
    target.txtLanguage = Utils.findRequiredViewAsType(source, R.id.setting_txt_content_language, "field 'txtLanguage'", TextView.class);
    // A single lookup both fills switchNotification and hosts the listener. That is why the
    // description names both the field and the method.
    view = Utils.findRequiredView(source, R.id.setting_toggle, "field 'switchNotification' and method 'changeSwitchNotification'");
    target.switchNotification = Utils.castView(view, R.id.setting_toggle, "field 'switchNotification'", Switch.class);
    viewToggle = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // On Android this listener also runs when the switch is changed through setChecked in
        // code, not only when the user taps it.
        target.changeSwitchNotification(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_auto_play_toggle, "field 'switchAutoPlay' and method 'changeSwitchAutoPlay'");
    target.switchAutoPlay = Utils.castView(view, R.id.setting_auto_play_toggle, "field 'switchAutoPlay'", Switch.class);
    viewAutoPlayToggle = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.changeSwitchAutoPlay(buttonView, isChecked);
      }
    });
    // Logout has no field on the target. The view is found only to receive the click listener.
    view = Utils.findRequiredView(source, R.id.setting_btn_logout, "method 'clickBtnLogout'");
    viewBtnLogout = view;
    // Butterknife's DebouncingOnClickListener drops clicks that arrive while an earlier click is
    // still being handled, so a double tap reaches clickBtnLogout once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBtnLogout();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_btn_close, "method 'clickBtnClose'");
    viewBtnClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBtnClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_btn_edit_profile, "method 'clickBtnEditProfile'");
    viewBtnEditProfile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBtnEditProfile();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_btn_offline_content, "method 'clickBtnOfflineContent'");
    viewBtnOfflineContent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBtnOfflineContent();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_btn_content_language, "method 'clickBtnLanguage'");
    viewBtnContentLanguage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBtnLanguage();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_btn_length_unit, "method 'clickBtnLengthUnit'");
    viewBtnLengthUnit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBtnLengthUnit();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_btn_privacy, "method 'clickBtnPrivacy'");
    viewBtnPrivacy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBtnPrivacy();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_btn_send_comment, "method 'clickBtnSendComment'");
    viewBtnSendComment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBtnSendComment();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_btn_support, "method 'clickBtnSupport'");
    viewBtnSupport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBtnSupport();
      }
    });
  }

  @Override
  public void unbind() {
    Setting target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding is marked cleared before the views are released, so the check above catches any
    // later call.
    this.target = null;

    // Nulling the target's view fields lets the views be freed while the Setting object itself
    // stays alive.
    target.txtUserName = null;
    target.ivUserPicture = null;
    target.txtLengthUnit = null;
    target.txtLanguage = null;
    target.switchNotification = null;
    target.switchAutoPlay = null;

    ((CompoundButton) viewToggle).setOnCheckedChangeListener(null);
    viewToggle = null;
    ((CompoundButton) viewAutoPlayToggle).setOnCheckedChangeListener(null);
    viewAutoPlayToggle = null;
    // Listeners are detached before the references are dropped. Otherwise a view that outlives the
    // binding would still call into the old target.
    viewBtnLogout.setOnClickListener(null);
    viewBtnLogout = null;
    viewBtnClose.setOnClickListener(null);
    viewBtnClose = null;
    viewBtnEditProfile.setOnClickListener(null);
    viewBtnEditProfile = null;
    viewBtnOfflineContent.setOnClickListener(null);
    viewBtnOfflineContent = null;
    viewBtnContentLanguage.setOnClickListener(null);
    viewBtnContentLanguage = null;
    viewBtnLengthUnit.setOnClickListener(null);
    viewBtnLengthUnit = null;
    viewBtnPrivacy.setOnClickListener(null);
    viewBtnPrivacy = null;
    viewBtnSendComment.setOnClickListener(null);
    viewBtnSendComment = null;
    viewBtnSupport.setOnClickListener(null);
    viewBtnSupport = null;
  }
}
