package co.privoza.android.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import co.privoza.android.R;
import co.privoza.android.callbacks.FragmentHost;
import co.privoza.android.callbacks.FragmentNavigator;
import co.privoza.android.core.BaseFragment;
import co.privoza.android.core.FragmentFactory;
import co.privoza.android.core.FragmentFactory.FragmentList;

/**
 * Hosts the home tab's child screens. It registers itself with the parent navigator and swaps
 * screens into R.id.home_container.
 */
public class HomeFragment extends BaseFragment implements FragmentHost {

    private Fragment currentFragment = null;
    private FragmentNavigator hostListener;

    @Override
    protected int getLayoutId() {
        return R.layout.home;
    }

    @Override
    protected void initViews(View view, Bundle savedInstance) {
        if (!isAdded() || getActivity() == null) return;

        // The parent fragment must implement FragmentNavigator, or this cast throws
        // ClassCastException. With no parent fragment, registration is skipped.
        hostListener = (FragmentNavigator) getParentFragment();
        if (hostListener != null)
            hostListener.setCurrentFragment(this);

        // CATALOG is always the first screen and is shown without a back-stack entry. When the tab
        // is attached again, the child screens it kept are shown as they were.
        if (getChildFragmentManager().findFragmentById(R.id.home_container) == null)
            showFragmentList(FragmentList.CATALOG, null, false);

    }

    @Override
    protected void onCleanup() {
        hostListener = null;
    }

    @Override
    public void showFragmentList(FragmentList fragmentList, Bundle data, boolean add) {
        if (!isAdded() || getActivity() == null) return;

        // puts the new fragment into the home container, optionally keeping the current one on the back stack
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        Fragment fragment = FragmentFactory.create(fragmentList, data);
        // FragmentFactory may return null, in which case nothing is committed.
        if (fragment != null) {
            transaction.replace(R.id.home_container, fragment, fragmentList.name());
            // A back-stack entry is added only when add is true and an earlier screen was recorded
            // through setCurrentFragment. The first screen has nothing to return to.
            if (add && currentFragment != null)
                transaction.addToBackStack(currentFragment.getTag());

            transaction.commit();
        }

    }

    @Override
    public void setCurrentFragment(Fragment fragment) {
        if (!isAdded() || getActivity() == null) return;

        // Only records the fragment. Its tag becomes the back-stack name on the next
        // showFragmentList call with add set.
        currentFragment = fragment;
    }

    @Override
    public void showMapTab() {
        if (isAdded() && getActivity() != null && hostListener != null) {
            hostListener.showMapTab();
        }
    }
}
