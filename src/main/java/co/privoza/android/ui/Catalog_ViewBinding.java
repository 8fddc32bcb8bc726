/*
 * Attaches a Catalog screen to its inflated layout. The constructor finds each required view by
 * id, casts it into the matching Catalog field, and sends taps on three views to Catalog's click
 * methods through debouncing listeners. Those three views are also kept here so unbind can detach
 * their listeners. unbind clears every target field and listener it set, and a second call throws
 * IllegalStateException.
 */
package co.privoza.android.ui;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.privoza.android.R;
import co.privoza.android.component.FontTextView;
import co.privoza.android.component.RadiusLinearLayout;

public class Catalog_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and null means the bindings are already cleared.
   */
  private Catalog target;

  private View toolbarSpinnerView;

  private View collapsingToolbarSpinnerView;

  private View btnSearchView;

  public Catalog_ViewBinding(final Catalog target, View source) {
    this.target = target;

    View view;
    // This view is both the radiusLinearLayout field and a click target, so it is found once and
    // then cast. The description text names both uses in the error thrown when the id is absent.
    view = Utils.findRequiredView(source, R.id.catalog_toolbar_spinner, "field 'radiusLinearLayout' and method 'clickToolbarSpinner'");
    target.radiusLinearLayout = Utils.castView(view, R.id.catalog_toolbar_spinner, "field 'radiusLinearLayout'", RadiusLinearLayout.class);
    toolbarSpinnerView = view;
    // Repeat taps that arrive before the previous click is handled are dropped, so
    // clickToolbarSpinner does not run twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickToolbarSpinner();
      }
    });
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.catalog_appbarlayout, "field 'appBarLayout'", AppBarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.catalog_toolbar, "field 'toolbar'", Toolbar.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.catalog_container, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.imgCityHeader = Utils.findRequiredViewAsType(source, R.id.catalog_collapsing_toolbar_img, "field 'imgCityHeader'", ImageView.class);
    target.txtToolbarCityName = Utils.findRequiredViewAsType(source, R.id.catalog_toolbar_spinner_txt_cityName, "field 'txtToolbarCityName'", FontTextView.class);
    target.txtCityName = Utils.findRequiredViewAsType(source, R.id.catalog_collapsing_toolbar_spinner_txt_cityName, "field 'txtCityName'", FontTextView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.catalog_rv_list, "field 'rvList'", RecyclerView.class);
    // This view is bound only for its click handler, and no Catalog field receives it.
    view = Utils.findRequiredView(source, R.id.catalog_collapsing_toolbar_spinner, "method 'clickCollapsingToolbarSpinner'");
    collapsingToolbarSpinnerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCollapsingToolbarSpinner();
      }
    });
    view = Utils.findRequiredView(source, R.id.catalog_toolbar_btn_search, "method 'clickBtnSearch'");
    btnSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBtnSearch();
      }
    });
  }

  @Override
  public void unbind() {
    Catalog target = this.target;
    // The local copy lets the fields below be cleared after this.target has been nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.radiusLinearLayout = null;
    target.appBarLayout = null;
    target.toolbar = null;
    target.coordinatorLayout = null;
    target.imgCityHeader = null;
    target.txtToolbarCityName = null;
    target.txtCityName = null;
    target.rvList = null;

    // Removing the listeners drops the views' references to listeners that hold the target.
    toolbarSpinnerView.setOnClickListener(null);
    toolbarSpinnerView = null;
    collapsingToolbarSpinnerView.setOnClickListener(null);
    collapsingToolbarSpinnerView = null;
    btnSearchView.setOnClickListener(null);
    btnSearchView = null;
  }
}
