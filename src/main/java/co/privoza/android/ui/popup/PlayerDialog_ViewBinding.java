/*
 * Binds PlayerDialog's three buttons to its fields and attaches to each a click handler that calls
 * the matching click method, then undoes both on unbind. Each id is looked up once, and the same
 * view is both cast for the field and kept for the listener, so field and handler always refer to
 * one view. A lookup throws if an id is missing and a cast throws if a view is not a FontTextView,
 * and the messages name the field and method.
 */
package co.privoza.android.ui.popup;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.privoza.android.R;
import co.privoza.android.component.FontTextView;

public class PlayerDialog_ViewBinding implements Unbinder {
  private PlayerDialog target;

  /**
   * The three views are held so unbind can clear their listeners after the fields are nulled.
   */
  private View closePlayerView;

  private View complainView;

  private View cancelView;

  public PlayerDialog_ViewBinding(PlayerDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.dialog_player_btn_close_player, "field 'btnClosePlayer' and method 'clickBtnClosePlayer'");
    target.btnClosePlayer = Utils.castView(view, R.id.dialog_player_btn_close_player, "field 'btnClosePlayer'", FontTextView.class);
    closePlayerView = view;
    // Debouncing drops a tap that arrives before the previous one has been handled, so a quick
    // double tap reaches clickBtnClosePlayer once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBtnClosePlayer();
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_player_btn_complain_or_remove_sound, "field 'btnComplainOrRemoveSound' and method 'clickBtnComplain'");
    target.btnComplainOrRemoveSound = Utils.castView(view, R.id.dialog_player_btn_complain_or_remove_sound, "field 'btnComplainOrRemoveSound'", FontTextView.class);
    complainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBtnComplain();
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_player_btn_cancel, "field 'btnCancel' and method 'clickBtnCancel'");
    target.btnCancel = Utils.castView(view, R.id.dialog_player_btn_cancel, "field 'btnCancel'", FontTextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBtnCancel();
      }
    });
  }

  @Override
  public void unbind() {
    PlayerDialog target = this.target;
    // Unbinding works only once: target is cleared first, so a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnClosePlayer = null;
    target.btnComplainOrRemoveSound = null;
    target.btnCancel = null;

    // Removing the listeners drops the anonymous handlers, which hold the dialog through the
    // captured target parameter.
    closePlayerView.setOnClickListener(null);
    closePlayerView = null;
    complainView.setOnClickListener(null);
    complainView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
