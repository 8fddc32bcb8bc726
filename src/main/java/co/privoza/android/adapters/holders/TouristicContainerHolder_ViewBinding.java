/*
 * Connects a TouristicContainerHolder to its row view. It fetches the list and header views by id
 * into the holder and sends taps on the look-all view to clickAllOfThem, keeping that view so that
 * unbind can detach its handler.
 */
package co.privoza.android.adapters.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import co.privoza.android.R;

public class TouristicContainerHolder_ViewBinding implements Unbinder {
  private TouristicContainerHolder target;

  private View lookAllView;

  public TouristicContainerHolder_ViewBinding(TouristicContainerHolder target, View source) {
    this.target = target;

    // Both lookups throw if the id is missing or the view has another type.
    target.rvTouristics = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.catalog_rv_touristics, "field 'rvTouristics'", RecyclerView.class);
    target.headTouristics = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.catalog_head_touristics, "field 'headTouristics'", RelativeLayout.class);
    View view;
    view = butterknife.internal.Utils.findRequiredView(source, R.id.catalog_look_all_of_touristics, "method 'clickAllOfThem'");
    lookAllView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAllOfThem();
      }
    });
  }

  @Override
  public void unbind() {
    TouristicContainerHolder target = this.target;
    // A second unbind throws; handlers are removed so the view no longer calls into the holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvTouristics = null;
    target.headTouristics = null;

    lookAllView.setOnClickListener(null);
    lookAllView = null;
  }
}
