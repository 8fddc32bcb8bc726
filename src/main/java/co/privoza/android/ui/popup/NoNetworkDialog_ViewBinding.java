/*
 * Attaches NoNetworkDialog's close and refresh handlers to their views and removes them again on
 * unbind. Each handler is a debouncing listener, so a tap that arrives before the previous one has
 * been handled is dropped.
 */
package co.privoza.android.ui.popup;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.privoza.android.R;

public class NoNetworkDialog_ViewBinding implements Unbinder {
  private NoNetworkDialog target;

  /**
   * The views are held so unbind can remove the listeners set here.
   */
  private View closeView;

  private View refreshView;

  public NoNetworkDialog_ViewBinding(NoNetworkDialog target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no view with this id, and the message names the method that needed
    // it.
    view = Utils.findRequiredView(source, R.id.no_network_dialog_btn_close, "method 'clickBtnClose'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBtnClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.no_network_dialog_btn_refresh, "method 'clickBtnRefresh'");
    refreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBtnRefresh();
      }
    });
  }

  @Override
  public void unbind() {
    // Unbinding works only once: a second call throws, which is why NoNetworkDialog nulls its
    // Unbinder after using it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    closeView.setOnClickListener(null);
    closeView = null;
    refreshView.setOnClickListener(null);
    refreshView = null;
  }
}
