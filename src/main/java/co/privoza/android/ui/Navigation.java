/*
 * Hosts the app's bottom tabs. setupTabs fills a NavigationTabController with home, map, favorite
 * and profile fragments and keeps tabLayout and the controller's highlight state in step. The
 * controller shares tabHistory, which handleBackPress unwinds before finishing the activity. Child
 * fragments report themselves through setCurrentFragment, so back handling can first pop a home
 * fragment's own back stack, and showMapTab lets other screens switch to the map tab.
 */
package co.privoza.android.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;

import butterknife.BindView;

import co.privoza.android.R;
import co.privoza.android.adapters.NavigationTabController;
import co.privoza.android.callbacks.FragmentNavigator;
import co.privoza.android.core.BaseFragment;
import co.privoza.android.ui.user.UserProfile;
import co.privoza.android.utils.Logger;

import java.util.ArrayList;

public class Navigation extends BaseFragment implements FragmentNavigator {

    @BindView(R.id.navigation_tablayout)
    protected TabLayout tabLayout;

    private NavigationTabController pagerAdapter = null;
    /**
     * Shared with the controller, whose getHistorySize and popHistory decide whether back returns
     * to an earlier tab.
     */
    private ArrayList<Integer> tabHistory = new ArrayList<>();
    private Fragment currentFragment = null;

    private boolean initialized = false;

    private int selectedTab = 0;

    private void setupTabs() {
        if (!isAdded() || getActivity() == null)
            return;

        pagerAdapter = new NavigationTabController(getActivity(), R.id.navigation_pager, getChildFragmentManager(), tabHistory);

        // Tab order matters: showMapTab assumes the map is at index 1 and that there are exactly
        // four tabs.
        pagerAdapter.addTab(new HomeFragment(), "home", tabLayout);
        pagerAdapter.addTab(new Map(), "map", tabLayout);
        pagerAdapter.addTab(new Favorite(), "favorite", tabLayout);
        pagerAdapter.addTab(new UserProfile(), "user_profile", tabLayout);

        // Restores the tab that was chosen before the view was rebuilt.
        if (tabLayout.getTabAt(selectedTab) != null) {
            tabLayout.getTabAt(selectedTab).select();
        }

        // Each tab gets the controller's custom view and starts unhighlighted; tab 0 is selected
        // through the controller only on the first build.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabLayout.getTabAt(i).setCustomView(pagerAdapter.createTabView(i));
            pagerAdapter.unhighlightTab(i);

            if (i == 0 && !initialized) {
                pagerAdapter.selectTab(i);
                initialized = true;
            }
        }

        // True after any build, so the stored tab gets its highlight back.
        if (initialized)
            pagerAdapter.highlightTab(selectedTab);

        tabLayout.getChildAt(0).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Logger.logMessage("on Long");
                // Returning false leaves the long click unconsumed, so normal tab handling
                // continues.
                return false;
            }
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectedTab = tab.getPosition();
                pagerAdapter.selectTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Unselect fires before select, so selectedTab still holds the outgoing tab at
                // this point.
                if (initialized)
                    pagerAdapter.unhighlightTab(selectedTab);

                pagerAdapter.unhighlightTab(tab.getPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.navigation;
    }

    @Override
    public void setCurrentFragment(Fragment current) {
        currentFragment = current;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        if (!isAdded() || getActivity() == null)
            return;

        listener.setFullscreenMode(false);
        listener.setCurrentFragment(this);
        setupTabs();
    }

    @Override
    protected void onCleanup() {

    }

    @Override
    public void showMapTab() {
        if (!isAdded() || getActivity() == null)
            return;

        // Index 1 is the map tab as added in setupTabs; if the tab is not there, nothing changes.
        TabLayout.Tab tab = tabLayout.getTabAt(1);

        if (tab != null) {
            tab.select();

            pagerAdapter.selectTab(1);
            pagerAdapter.unhighlightTab(0);
            pagerAdapter.unhighlightTab(2);
            pagerAdapter.unhighlightTab(3);
        }
    }

    public void handleBackPress() {
        if (!isAdded() || getActivity() == null)
            return;

        // Back goes in this order: pop the home tab's inner back stack, else return to the
        // previous tab in history, else finish the activity.
        if (currentFragment instanceof HomeFragment) {
            // Eğer tab home ise

            if (((HomeFragment) currentFragment).getChildFragmentManager().getBackStackEntryCount() > 0) {
                // altında başka fragment var ise
                ((HomeFragment) currentFragment).getChildFragmentManager().popBackStack();
            } else {
                if (pagerAdapter.getHistorySize() > 1) {
                    // history bitmemiş ise
                    pagerAdapter.popHistory();
                } else {
                    // history bitmiş ise

                    getActivity().finish();
                }
            }


        } else {
            if (pagerAdapter.getHistorySize() > 1) {
                // history bitmemiş ise
                pagerAdapter.popHistory();
            } else {
                // history bitmiş ise
                getActivity().finish();
            }
        }


    }

}
