/*
 * Plain view that draws a filled rounded rectangle over its whole area, with radius and color from
 * XML (defaults unit_5_dp and color_gray_400) or from the setters, each of which schedules a
 * redraw.
 */
package co.privoza.android.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import co.privoza.android.R;

@SuppressWarnings("unused")
public class RoundView extends View {

    private int backgroundColor;
    private int radius = 0;
    private Paint paint = null;

    public RoundView(Context context) {
        super(context);
        init(context, null);
    }

    public RoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Called from onDraw before each draw so the latest color is used.
     */
    private void updatePaint() {
        if (paint == null) {
            paint = new Paint();
        }

        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(getBackgroundColor());
        paint.setAlpha(Color.alpha(getBackgroundColor()));
    }

    private void init(Context context, AttributeSet attrs) {
        setWillNotDraw(false);

        TypedArray a = context.obtainStyledAttributes(
            attrs, R.styleable.RoundView, 0, 0);

        setRadius(a.getDimensionPixelSize(R.styleable.RoundView_roundRadius, (int) getResources().getDimension(R.dimen.unit_5_dp)));
        setBackgroundColor(a.getColor(R.styleable.RoundView_roundColor, getResources().getColor(R.color.color_gray_400)));

        a.recycle();

        updatePaint();
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getRadius() {
        return radius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        updatePaint();
        // The same radius is used on both axes, so each corner is a circular arc.
        canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), getRadius(), getRadius(), paint);
    }

    @Override
    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
        // Stores the color for onDraw without calling super, so no background drawable is set.
        postInvalidate();
    }

    public void setRadius(int radius) {
        this.radius = radius;
        // postInvalidate may be called from any thread.
        postInvalidate();
    }
}
