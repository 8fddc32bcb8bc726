/*
 * Binds the toolbar, title and list of SeeAllContent by id and routes clicks on the back and map
 * views to clickBtnBack and clickBtnMap through debouncing listeners. Every lookup is required, so
 * a layout missing one of these ids fails here. unbind can run only once: it clears target first,
 * nulls the three fields and detaches both click listeners.
 */
package co.privoza.android.ui;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.privoza.android.R;
import co.privoza.android.component.FontTextView;

public class SeeAllContent_ViewBinding implements Unbinder {
  private SeeAllContent target;

  private View imgBackView;

  private View imgMapView;

  /**
   * target is final so the anonymous click listeners below can call it.
   */
  public SeeAllContent_ViewBinding(final SeeAllContent target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.see_all_content_toolbar, "field 'toolbar'", Toolbar.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.see_all_content_txt_title, "field 'txtTitle'", FontTextView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.see_all_content_rv_list, "field 'rvList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.see_all_content_img_back, "method 'clickBtnBack'");
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View clickedView) {
        target.clickBtnBack();
      }
    });
    // view is reused for the second clickable; each one is kept in its own field so unbind can
    // detach it.
    view = Utils.findRequiredView(source, R.id.see_all_content_img_map, "method 'clickBtnMap'");
    imgMapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View clickedView) {
        target.clickBtnMap();
      }
    });
  }

  @Override
  public void unbind() {
    SeeAllContent target = this.target;
    // A second call throws rather than touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.txtTitle = null;
    target.rvList = null;

    imgBackView.setOnClickListener(null);
    imgBackView = null;
    imgMapView.setOnClickListener(null);
    imgMapView = null;
  }
}
