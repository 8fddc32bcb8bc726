/*
 * Host callbacks for fragments: record the current fragment, open a fragment list with arguments,
 * or return to the map tab.
 */
package co.privoza.android.callbacks;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import co.privoza.android.core.FragmentFactory;

public interface FragmentHost {
    void setCurrentFragment(Fragment fragment);

    void showFragmentList(FragmentFactory.FragmentList listId, Bundle arguments, boolean clearPrevious);

    void showMapTab();
}
