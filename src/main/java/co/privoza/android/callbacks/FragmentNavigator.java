package co.privoza.android.callbacks;

import android.support.v4.app.Fragment;

/**
 * A tab's fragment records itself as the current one; showMapTab goes back to the map tab.
 */
public interface FragmentNavigator {
    void setCurrentFragment(Fragment fragment);

    void showMapTab();
}
