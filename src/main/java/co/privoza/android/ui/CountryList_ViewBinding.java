/*
 * Binds CountryList's title, list and search view from its layout. It sends taps on the close and
 * done buttons to clickBtnClose and clickBtnSubmit through debouncing listeners that drop rapid
 * repeat taps. The two button views are kept in fields so unbind can detach their listeners.
 * unbind also nulls the three view fields on the target and throws IllegalStateException when the
 * bindings are already cleared.
 */
package co.privoza.android.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.privoza.android.R;
import co.privoza.android.component.CustomSearchView;

public class CountryList_ViewBinding implements Unbinder {
  private CountryList target;

  private View btnCloseView;

  private View btnDoneView;

  public CountryList_ViewBinding(final CountryList target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view has another type, and the
    // quoted text names the field in that error.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.country_list_txt_title, "field 'txtTitle'", TextView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.country_list_rv_list, "field 'rvList'", RecyclerView.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.country_list_searchview, "field 'searchView'", CustomSearchView.class);
    view = Utils.findRequiredView(source, R.id.country_list_btn_close, "method 'clickBtnClose'");
    btnCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBtnClose();
      }
    });
    // The done button is wired to clickBtnSubmit, which hands the current selection to the host.
    view = Utils.findRequiredView(source, R.id.country_list_btn_done, "method 'clickBtnSubmit'");
    btnDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBtnSubmit();
      }
    });
  }

  @Override
  public void unbind() {
    CountryList target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.rvList = null;
    target.searchView = null;

    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
    btnDoneView.setOnClickListener(null);
    btnDoneView = null;
  }
}
