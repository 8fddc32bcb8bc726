/*
 * Binds Favorite's toolbar, list and empty-state container from its layout, and throws if any id
 * is missing or the view has the wrong type. unbind nulls the three fields once, and a second call
 * throws IllegalStateException because target is already cleared.
 */
package co.privoza.android.ui;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.privoza.android.R;

public class Favorite_ViewBinding implements Unbinder {
  private Favorite target;

  public Favorite_ViewBinding(Favorite target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.favorite_toolbar, "field 'toolbar'", Toolbar.class);
    target.rvFavoriteList = Utils.findRequiredViewAsType(source, R.id.favorite_container_list, "field 'rvFavoriteList'", RecyclerView.class);
    target.emptyContent = Utils.findRequiredViewAsType(source, R.id.favorite_container_empty, "field 'emptyContent'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // No click handlers are bound here, so unbind has no listeners to remove.
    Favorite target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.rvFavoriteList = null;
    target.emptyContent = null;
  }
}
