/*
 * Assigns Navigation's tabLayout from the inflated layout, throwing if the id is missing, and
 * clears it again on unbind, which may run only once.
 */
package co.privoza.android.ui;

import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.privoza.android.R;

public class Navigation_ViewBinding implements Unbinder {
  private Navigation target;

  public Navigation_ViewBinding(Navigation target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.navigation_tablayout, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    Navigation target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
  }
}
