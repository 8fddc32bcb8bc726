/*
 * Binds CityList's list and search field from its layout and sends taps on the back button to
 * clickBtnBack through a debouncing listener. unbind clears these fields and the listener, and a
 * second call throws IllegalStateException.
 */
package co.privoza.android.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.privoza.android.R;
import co.privoza.android.component.CustomEdittext;

public class CityList_ViewBinding implements Unbinder {
  private CityList target;

  /**
   * Held only so unbind can detach its click listener, since the back button has no field on
   * CityList.
   */
  private View btnBackView;

  public CityList_ViewBinding(final CityList target, View source) {
    this.target = target;

    View view;
    target.rvList = Utils.findRequiredViewAsType(source, R.id.city_list_rv_cities, "field 'rvList'", RecyclerView.class);
    target.editSearch = Utils.findRequiredViewAsType(source, R.id.city_list_edit_search, "field 'editSearch'", CustomEdittext.class);
    view = Utils.findRequiredView(source, R.id.city_list_btn_back, "method 'clickBtnBack'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBtnBack();
      }
    });
  }

  @Override
  public void unbind() {
    CityList target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
    target.editSearch = null;

    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
