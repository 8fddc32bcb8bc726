/*
 * Connects a Map fragment to its inflated layout. Three views are looked up into Map's toolbar,
 * city title and tab fields, and four clickable views are wired to Map's click methods. Each
 * lookup throws if the id is absent or the view has the wrong type. The click views are kept in
 * fields so unbind can detach their listeners, and unbind may run only once.
 */
package co.privoza.android.ui;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.privoza.android.R;
import co.privoza.android.component.FontTextView;

public class Map_ViewBinding implements Unbinder {
  private Map target;

  private View viewCityContent;

  private View viewBtnLocation;

  private View viewBtnSearch;

  private View viewBtnLoadThisArea;

  public Map_ViewBinding(final Map target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.map_toolbar, "field 'toolbar'", Toolbar.class);
    target.txtCityTitle = Utils.findRequiredViewAsType(source, R.id.map_toolbar_city_title, "field 'txtCityTitle'", FontTextView.class);
    target.tabTagLayout = Utils.findRequiredViewAsType(source, R.id.map_tablayout_map, "field 'tabTagLayout'", TabLayout.class);
    view = Utils.findRequiredView(source, R.id.map_toolbar_city_content, "method 'clickSpinnerCity'");
    viewCityContent = view;
    // The debouncing listener filters rapid repeated clicks, so a quick double tap reaches Map
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSpinnerCity();
      }
    });
    view = Utils.findRequiredView(source, R.id.map_btn_location, "method 'clickBtnLocation'");
    viewBtnLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBtnLocation();
      }
    });
    view = Utils.findRequiredView(source, R.id.map_toolbar_btn_search, "method 'clickBtnSearch'");
    viewBtnSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBtnSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.map_btn_load_this_area, "method 'clickBtnLoadThisArea'");
    viewBtnLoadThisArea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBtnLoadThisArea();
      }
    });
  }

  @Override
  public void unbind() {
    Map target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.txtCityTitle = null;
    target.tabTagLayout = null;

    // Removing the listeners stops the views from calling into Map after unbinding.
    viewCityContent.setOnClickListener(null);
    viewCityContent = null;
    viewBtnLocation.setOnClickListener(null);
    viewBtnLocation = null;
    viewBtnSearch.setOnClickListener(null);
    viewBtnSearch = null;
    viewBtnLoadThisArea.setOnClickListener(null);
    viewBtnLoadThisArea = null;
  }
}
