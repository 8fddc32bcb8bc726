/*
 * Relative layout that paints its own background as a filled rounded rectangle over its whole
 * bounds. The radius comes from XML, defaulting to the unit_5_dp dimension, and the color defaults
 * to color_gray_400. setBackgroundColor is overridden to store the color for this painting, and
 * both setters schedule a redraw. setWillNotDraw(false) is needed because a ViewGroup otherwise
 * skips onDraw.
 */
package co.privoza.android.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import co.privoza.android.R;

/**
 * View that defines a round background color
 */
@SuppressWarnings("unused")
public class RoundRelativeLayout extends RelativeLayout {
    private int backgroundColor;
    private int radius = 0;
    private Paint paint = null;

    /**
     * Consturctor overload
     */
    public RoundRelativeLayout(Context context) {
        super(context);
        init(context, null);
    }

    /**
     * Constructor overload
     */
    public RoundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Update color values of background paint
     */
    private void updatePaint() {
        // Created once and refreshed before every draw, so a new color shows on the next frame
        // without another call.
        if (paint == null) {
            paint = new Paint();
        }

        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(getBackgroundColor());
        paint.setAlpha(Color.alpha(getBackgroundColor()));
    }

    /**
     * Initialize view with default values,get attributes set in xml
     */
    private void init(Context context, AttributeSet attrs) {
        setWillNotDraw(false);

        // attrs is null from the one-argument constructor; the TypedArray then supplies only the
        // defaults below.
        TypedArray a = context.obtainStyledAttributes(
            attrs, R.styleable.RoundRelativeLayout, 0, 0);

        // getDimensionPixelSize turns the XML size into whole pixels; the default dimension is
        // truncated to an int.
        setRadius(a.getDimensionPixelSize(R.styleable.RoundRelativeLayout_roundRadius, (int) getResources().getDimension(R.dimen.unit_5_dp)));
        setBackgroundColor(a.getColor(R.styleable.RoundRelativeLayout_roundColor, getResources().getColor(R.color.color_gray_400)));

        a.recycle();

        updatePaint();
    }

    /**
     * Gets background color
     * @return Background color value
     */
    public int getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Gets radius value
     * @return Radius value
     */
    public int getRadius() {
        return radius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        updatePaint();
        // View drawing runs onDraw before the children are drawn, so the rounded shape lies
        // beneath them.
        canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), getRadius(), getRadius(), paint);
    }

    @Override
    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
        // Does not call super, so no background drawable is set on the view.
        postInvalidate();
    }

    /**
     * Sets radius value
     * @param radius Radius value
     */
    public void setRadius(int radius) {
        this.radius = radius;
        postInvalidate();
    }
}
