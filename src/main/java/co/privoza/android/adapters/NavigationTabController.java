/*
 * addTab fills parallel lists of fragments and tags in tab order, so one index names the same tab
 * in both lists and in the TabLayout. selectTab runs one transaction that detaches every other
 * tab's fragment and adds or attaches the chosen one. It runs that transaction at once, highlights
 * the tab and records the index in the history; popHistory walks the history back. Tab views come
 * from createTabView and must be set on the tabs before any colouring, because colouring reads
 * each tab's custom view.
 */
package co.privoza.android.adapters;

import android.support.annotation.IdRes;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;

import co.privoza.android.R;
import co.privoza.android.component.FontTextView;

import java.util.ArrayList;

/**
 * Hosts one fragment per tab in a single container. A tab's fragment is added the first time the
 * tab is selected and is then detached and attached, so it keeps its state between visits. The
 * selected tabs are kept as a history that back pops.
 */
public class NavigationTabController {

    private FragmentActivity activity;
    private int containerId;
    private FragmentManager fragmentManager;
    private TabLayout tabLayout = null;

    /**
     * Indexes line up with tags and with the tabs of the TabLayout.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<String> tags = new ArrayList<>();
    /**
     * Tab indexes, newest last; selectTab never puts the same index twice in a row.
     */
    private ArrayList<Integer> history;

    /** The history is the caller's, so it outlives a controller made anew when the caller's view is rebuilt. */
    public NavigationTabController(FragmentActivity activity, @IdRes int containerId, FragmentManager fragmentManager, ArrayList<Integer> history) {
        this.activity = activity;
        this.containerId = containerId;
        this.fragmentManager = fragmentManager;
        this.history = history;
    }

    public void addTab(Fragment fragment, String tag, TabLayout tabLayout) {
        // Overwritten on every call, so the last layout given is the one used for colouring and by
        // popHistory.
        this.tabLayout = tabLayout;
        fragments.add(fragment);
        tags.add(tag);
        // The tab's view is set by the caller with createTabView: a second custom view on the same
        // tab would be added next to the first one.
        tabLayout.addTab(tabLayout.newTab());
    }

    public View createTabView(int index) {
        // Inflated with no parent, so the root's layout params are ignored until the tab takes the
        // view.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_navigation_tab, null);
        FontTextView txtTitle = view.findViewById(R.id.item_navigation_tab_title);
        // The index picks a title from a string array resource, so it must be lower than that
        // array's length.
        txtTitle.setText(activity.getResources().getStringArray(R.array.navigation_tab_titles)[index]);
        return view;
    }

    public void highlightTab(int index) {
        setTabColor(index, R.color.color_orange_300, true);
    }

    public void unhighlightTab(int index) {
        setTabColor(index, R.color.color_gray_110, false);
    }

    private void setTabColor(int index, int colorId, boolean selected) {
        // getCustomView is null for a tab that never received a view from createTabView, and then
        // this line throws.
        View view = tabLayout.getTabAt(index).getCustomView();
        // Also sets the view's selected state, which state-aware drawables inside it can react to.
        view.setSelected(selected);
        view.findViewById(R.id.item_navigation_tab_icon).setBackgroundColor(ContextCompat.getColor(activity, colorId));
        ((FontTextView) view.findViewById(R.id.item_navigation_tab_title)).setTextColor(ContextCompat.getColor(activity, colorId));
    }

    /**
     * Shows the tab's fragment in the container, detaching the one shown before, and highlights the
     * tab. Selecting the tab already on top of the history adds no entry.
     */
    public void selectTab(int index) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        for (int i = 0; i < tags.size(); i++) {
            Fragment shown = fragmentManager.findFragmentByTag(tags.get(i));
            // Only fragments that are present and still attached are detached; missing or already
            // detached ones are skipped.
            if (i != index && shown != null && !shown.isDetached())
                transaction.detach(shown);
        }

        // A fragment restored under the tab's tag is used in place of the one handed to addTab.
        Fragment fragment = fragmentManager.findFragmentByTag(tags.get(index));
        // Three cases: a fragment not yet in the manager is added, a detached one is attached
        // again, and one already attached is left as it is.
        if (fragment == null)
            transaction.add(containerId, fragments.get(index), tags.get(index));
        else if (fragment.isDetached())
            transaction.attach(fragment);

        transaction.commit();
        // Runs the transaction now, so the fragment is in place when this method returns.
        fragmentManager.executePendingTransactions();

        // Other tabs are not unhighlighted here.
        highlightTab(index);

        // Example: with history [0, 2], selectTab(2) leaves it as it is and selectTab(1) makes it
        // [0, 2, 1]. Older entries are kept, so [0, 2, 0] is possible. The Integer from get is
        // unboxed, so the values are compared as numbers.
        if (history.isEmpty() || history.get(history.size() - 1) != index)
            history.add(index);
    }

    public int getHistorySize() {
        return history.size();
    }

    /**
     * Drops the current tab from the history and selects the one before it.
     */
    public void popHistory() {
        // Needs at least two entries: with only one, the list is empty after this removal and the
        // next get throws, so callers check getHistorySize first.
        history.remove(history.size() - 1);
        int index = history.get(history.size() - 1);

        selectTab(index);
        // Also selects the tab in the TabLayout, so its indicator matches the fragment shown.
        tabLayout.getTabAt(index).select();
    }
}
