/*
 * Draws one dot per page of the ViewPager it is given, reading the page count and current page
 * each time it draws. setViewPager also registers a page listener that asks for a redraw on every
 * page change.
 */
package co.privoza.android.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import co.privoza.android.R;
import co.privoza.android.utils.AppUtils;

/**
 * Row of dots, one per page of a ViewPager, with the current page's dot highlighted
 */
public class CircleIndicator extends View {
    private ViewPager viewPager;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleIndicator(Context context) {
        super(context);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Only asks for a redraw; onDraw reads the current page itself.
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draws nothing until a pager with an adapter has been set.
        if (viewPager == null || viewPager.getAdapter() == null) return;

        int count = viewPager.getAdapter().getCount();
        int radius = AppUtils.dpToPx(getContext(), 4);
        // Dot centres are four radii apart, which leaves two radii of space between neighbouring
        // dots.
        int step = 4 * radius;
        // The dots are centred as a group, one step apart.
        float x = getWidth() / 2f - (count - 1) * step / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(ContextCompat.getColor(getContext(), i == viewPager.getCurrentItem() ? R.color.color_orange_300 : R.color.color_gray_400));
            canvas.drawCircle(x + i * step, getHeight() / 2f, radius, paint);
        }
    }
}
