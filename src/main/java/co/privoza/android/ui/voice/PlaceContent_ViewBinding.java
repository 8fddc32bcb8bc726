/*
 * ButterKnife binding for PlaceContent. The constructor looks up each required view by id, assigns
 * it to the activity's fields, and attaches debounced click listeners that call the three click
 * methods. unbind reverses this by clearing the fields and listeners, and it can run only once.
 */
package co.privoza.android.ui.voice;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.privoza.android.R;
import co.privoza.android.component.FontTextView;

public class PlaceContent_ViewBinding implements Unbinder {
  private PlaceContent target;

  /**
   * The clicked views are kept so unbind can remove their listeners.
   */
  private View viewClose;

  private View viewFavorite;

  private View viewRecordVoice;

  /**
   * A missing id or wrong view type makes Utils throw here, so the layout must contain every one
   * of these views.
   */
  public PlaceContent_ViewBinding(final PlaceContent target, View source) {
    this.target = target;

    View view;
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBarLayout'", AppBarLayout.class);
    target.txtToolbarTitle = Utils.findRequiredViewAsType(source, R.id.place_content_txt_toolbar_title, "field 'txtToolbarTitle'", FontTextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.place_content_toolbar, "field 'toolbar'", Toolbar.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.place_content_container, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.place_content_tablayout, "field 'tabLayout'", TabLayout.class);
    view = Utils.findRequiredView(source, R.id.place_content_btn_record_voice, "field 'btnRecordVoice' and method 'clickBtnRecordVoice'");
    target.btnRecordVoice = Utils.castView(view, R.id.place_content_btn_record_voice, "field 'btnRecordVoice'", LinearLayout.class);
    viewRecordVoice = view;
    // DebouncingOnClickListener drops clicks that come in right after an earlier one, so a quick
    // double tap opens the recorder only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBtnRecordVoice();
      }
    });
    target.ivPlacePicture = Utils.findRequiredViewAsType(source, R.id.place_content_iv_place_picture, "field 'ivPlacePicture'", ImageView.class);
    target.txtCLToolbarTitle = Utils.findRequiredViewAsType(source, R.id.place_content_cltoolbar_title, "field 'txtCLToolbarTitle'", FontTextView.class);
    target.txtCLToolbarSubTitle = Utils.findRequiredViewAsType(source, R.id.place_content_cltoolbar_subtitle, "field 'txtCLToolbarSubTitle'", FontTextView.class);
    target.txtCLToolbarDistance = Utils.findRequiredViewAsType(source, R.id.place_content_cltoolbar_distance, "field 'txtCLToolbarDistance'", FontTextView.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.place_content_pager, "field 'pager'", ViewPager.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.place_content_nested_scrollview, "field 'nestedScrollView'", NestedScrollView.class);
    view = Utils.findRequiredView(source, R.id.place_content_btn_favorite, "field 'btnFavorite' and method 'clickBtnFavorite'");
    target.btnFavorite = Utils.castView(view, R.id.place_content_btn_favorite, "field 'btnFavorite'", ImageView.class);
    viewFavorite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBtnFavorite();
      }
    });
    // The close button gets a click handler only, with no field in the activity.
    view = Utils.findRequiredView(source, R.id.place_content_btn_close, "method 'clickBtnClose'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBtnClose();
      }
    });
  }

  @Override
  public void unbind() {
    PlaceContent target = this.target;
    // A second unbind throws, because target is null after the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appBarLayout = null;
    target.txtToolbarTitle = null;
    target.toolbar = null;
    target.coordinatorLayout = null;
    target.tabLayout = null;
    target.btnRecordVoice = null;
    target.ivPlacePicture = null;
    target.txtCLToolbarTitle = null;
    target.txtCLToolbarSubTitle = null;
    target.txtCLToolbarDistance = null;
    target.pager = null;
    target.nestedScrollView = null;
    target.btnFavorite = null;

    // Removing the listeners stops the views from calling into the activity after unbind.
    viewRecordVoice.setOnClickListener(null);
    viewRecordVoice = null;
    viewFavorite.setOnClickListener(null);
    viewFavorite = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
