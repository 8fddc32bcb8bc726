/*
 * Gives a scrolling child with match_parent height the full height left below the app bar, plus
 * the app bar's scroll range. That way the child fills the screen when the app bar is collapsed.
 * CoordinatorLayout calls onMeasureChild with the child's dependencies already registered. When no
 * laid-out AppBarLayout is found, it returns false and normal measuring applies.
 */
package co.privoza.android.behaviours;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class NestedScrollViewBehavior extends AppBarLayout.ScrollingViewBehavior {


    public NestedScrollViewBehavior() {
        super();
    }

    public NestedScrollViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns the first AppBarLayout among the dependencies, or null if there is none.
     */
    private static AppBarLayout findAppBarLayout(List<View> views) {
        for (int i = 0, z = views.size(); i < z; i++) {
            View view = views.get(i);
            if (view instanceof AppBarLayout) {
                return (AppBarLayout) view;
            }
        }
        return null;
    }

    @Override
    public boolean onMeasureChild(CoordinatorLayout parent, View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {

        // Only match_parent children are resized; any other height is left to default measuring.
        if (child.getLayoutParams().height == ViewGroup.LayoutParams.MATCH_PARENT) {
            List<View> dependencies = parent.getDependencies(child);

            if (dependencies.isEmpty()) {
                return false;
            }

            AppBarLayout appBarLayout = findAppBarLayout(dependencies);
            // The app bar must already be laid out, because its measured height and scroll range
            // are read below.
            if (appBarLayout != null && ViewCompat.isLaidOut(appBarLayout)) {

                if (ViewCompat.getFitsSystemWindows(appBarLayout)) {
                    // Copies fitsSystemWindows from the app bar to the child so both handle system
                    // window insets alike.
                    ViewCompat.setFitsSystemWindows(child, true);
                }

                int appBarHeight = appBarLayout.getMeasuredHeight();
                int appBarTotalScrollableRange = appBarLayout.getTotalScrollRange();
                // For example, with a parent of 1000px, an app bar of 300px, a scroll range of
                // 200px and heightUsed 0, the height is 700 + min(200, 1000) = 900.
                int newHeight = (parent.getHeight() - appBarHeight) +
                        Math.min(
                                appBarTotalScrollableRange,
                                parent.getHeight() - heightUsed);
                int newHeightSpec = View.MeasureSpec.makeMeasureSpec(newHeight, View.MeasureSpec.EXACTLY);

                parent.onMeasureChild(child, parentWidthMeasureSpec, widthUsed,
                        newHeightSpec,
                        heightUsed);
                // Returning true tells CoordinatorLayout the child was measured here, using the
                // EXACTLY spec built above.
                return true;
            }
        }

        return false;

    }

}
