/*
 * Binds the three view fields of SearchPlaces by id and routes clicks on the close view to
 * clickBtnClose. Construction fails if any required view is missing from the layout. unbind
 * reverses this once: it nulls the fields and detaches the click listener.
 */
package co.privoza.android.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.privoza.android.R;
import co.privoza.android.component.CustomEdittext;

public class SearchPlaces_ViewBinding implements Unbinder {
  private SearchPlaces target;

  private View btnCloseView;

  public SearchPlaces_ViewBinding(SearchPlaces target, View source) {
    this.target = target;

    View view;
    target.editSearch = Utils.findRequiredViewAsType(source, R.id.search_places_edit_search, "field 'editSearch'", CustomEdittext.class);
    target.editSearchLocation = Utils.findRequiredViewAsType(source, R.id.search_places_edit_location_search, "field 'editSearchLocation'", CustomEdittext.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.search_places_rv_list, "field 'rvList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.search_places_btn_close, "method 'clickBtnClose'");
    btnCloseView = view;
    // The debouncing listener filters rapid repeated clicks, so one tap triggers one close.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View clickedView) {
        target.clickBtnClose();
      }
    });
  }

  @Override
  public void unbind() {
    SearchPlaces target = this.target;
    // Clearing target first makes a second unbind throw instead of touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editSearch = null;
    target.editSearchLocation = null;
    target.rvList = null;

    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
  }
}
