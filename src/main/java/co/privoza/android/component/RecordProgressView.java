/*
 * Draws a circular outline and, on top of it, a progress arc whose sweep is progress / maxProgress
 * of a full turn, starting at the top. Changes to progress are animated with ValueAnimator:
 * setProgress eases to a target in 600 ms, and startAnimation eases from the current value to 80
 * over 85 s. Each animation frame writes progress and invalidates. onDraw then recomputes the
 * centre and radius from the current width and draws both layers. The recordStyle attribute picks
 * a stroked ring (0) or a filled pie inset from the outline (1).
 */
package co.privoza.android.component;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import co.privoza.android.R;
import co.privoza.android.utils.AppUtils;

/**
 * A customisable view with real-time animations that shows progress
 */
public class RecordProgressView extends RelativeLayout {
    private int measuredWidth, measuredHeight;
    private int radius;
    private float progress;
    private int maxProgress;
    private int strokeColor;
    private float strokeWidth;
    private int progressColor;
    private float progressPadding;
    /**
     * Size used when the parent gives an AT_MOST limit; init sets it from AppUtils.dpToPx(context,
     * 100).
     */
    private int defaultSize = 0;
    private int progressStyle;
    private Paint paint;
    /**
     * Used as both the x and the y of the circle's centre, and recalculated on every draw.
     */
    private int centerX;
    /**
     * Holds the startAnimation animator so cancelAnimation can stop it. setProgress uses its own
     * local animator.
     */
    private ValueAnimator animator;

    /**
     * Constructor overload
     */
    public RecordProgressView(Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    /**
     * Constructor overload
     */
    public RecordProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    /**
     * Constructor overload
     */
    public RecordProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    /**
     * Constructor overload
     */
    public RecordProgressView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Initialize view with default values, gets attributes set in xml
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        setWillNotDraw(false);
        paint = new Paint();
        defaultSize = AppUtils.dpToPx(context, 100);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RecordProgressView, defStyleAttr, defStyleRes);
        // Defaults when attributes are absent: black outline, white progress, 5 px stroke and
        // padding, max 80, style 0 and progress 0.
        strokeColor = typedArray.getColor(R.styleable.RecordProgressView_recordStrokeColor, Color.BLACK);
        progressColor = typedArray.getColor(R.styleable.RecordProgressView_recordProgressColor, Color.WHITE);
        strokeWidth = typedArray.getDimension(R.styleable.RecordProgressView_recordStrokeWidth, 5);
        maxProgress = typedArray.getInteger(R.styleable.RecordProgressView_recordMaxProgress, 80);
        progressStyle = typedArray.getInt(R.styleable.RecordProgressView_recordStyle, 0);
        progress = typedArray.getInteger(R.styleable.RecordProgressView_recordProgress, 0);
        progressPadding = typedArray.getDimension(R.styleable.RecordProgressView_recordPadding, 5);
        typedArray.recycle();
    }

    /**
     * Draws the outline of the circle
     */
    private void drawBackgroundCircle(Canvas canvas) {
        paint.setColor(strokeColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
        // The y of the centre is also centerX, so the circle's diameter equals the width and it
        // sits at the top of the view.
        canvas.drawCircle(centerX, centerX, radius, paint);
    }

    /**
     * Manages view elements and draws the arc drawable
     */
    private void drawProgressArc(Canvas canvas) {
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(progressColor);
        RectF oval = new RectF(centerX - radius,
            centerX - radius,
            centerX + radius,
            centerX + radius);
        // Inset on each side by stroke width plus padding, so the pie leaves a gap inside the
        // outline. Radius 97, stroke 5 and padding 5 give a pie radius of 87.
        RectF fillRect = new RectF(centerX - radius + strokeWidth + progressPadding,
            centerX - radius + strokeWidth + progressPadding,
            centerX + radius - strokeWidth - progressPadding,
            centerX + radius - strokeWidth - progressPadding);
        // A progressStyle other than 0 or 1 draws only the outline.
        switch (progressStyle) {
            case 0:
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeCap(Paint.Cap.ROUND);
                // The sweep starts at -90 degrees (12 o'clock) and runs clockwise; progress 20 of
                // 80 gives 360 * 20 / 80 = 90 degrees.
                canvas.drawArc(oval, -90, 360 * progress / maxProgress, false, paint);
                break;
            case 1:
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                paint.setStrokeCap(Paint.Cap.ROUND);
                // A zero sweep is skipped. useCenter true closes the arc into a wedge.
                if (progress != 0) {
                    canvas.drawArc(fillRect, -90, 360 * progress / maxProgress, true, paint);
                }
                break;
        }
    }

    /**
     * Sets up and starts animation
     */
    public void startAnimation() {
        // Runs from the current progress to 80, which fills the ring when maxProgress has its
        // default of 80. The decelerate interpolator makes most of the sweep happen early.
        animator = ValueAnimator.ofFloat(this.progress, 80);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(85000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                RecordProgressView.this.progress = (Float) valueAnimator.getAnimatedValue();
                RecordProgressView.this.invalidate();
            }
        });
        animator.start();
    }

    /**
     * Cancels ongoing animation
     */
    public void cancelAnimation() {
        // Does nothing before startAnimation has been called. A cancel leaves progress at its last
        // animated value.
        if (null != animator) {
            animator.cancel();
        }
    }

    /**
     * Get current progress value
     * @return Progress value
     */
    public float getProgress() {
        return progress;
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Width 200 and stroke 5 give centerX 100 and radius (int)(100 - 2.5) = 97. The stroke is
        // centred on the circle, so this keeps it inside the width.
        centerX = (getWidth() / 2);
        radius = (int) (centerX - strokeWidth / 2);
        drawBackgroundCircle(canvas);
        drawProgressArc(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure still measures the children; its own size result is then replaced below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // An AT_MOST limit yields defaultSize even when the parent allows more; EXACTLY and
        // UNSPECIFIED take the size given.
        if (widthMode == MeasureSpec.AT_MOST) {
            measuredWidth = defaultSize;
        } else {
            measuredWidth = widthSize;
        }
        if (heightMode == MeasureSpec.AT_MOST) {
            measuredHeight = defaultSize;
        } else {
            measuredHeight = heightSize;
        }

        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        this.measuredWidth = w;
        this.measuredHeight = h;
    }

    /**
     * Update value of progress
     * @param progress
     *            Progress value
     */
    public void setProgress(int progress) {
        // Negative targets are ignored. Each call animates from the current value, possibly
        // mid-animation, to the target over 600 ms.
        if (progress >= 0) {
            // A new animator per call that is not kept in the field, so cancelAnimation does not
            // reach it.
            ValueAnimator animator = ValueAnimator.ofFloat(this.progress, progress);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.setDuration(600);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    RecordProgressView.this.progress = (Float) valueAnimator.getAnimatedValue();
                    RecordProgressView.this.invalidate();
                }
            });
            animator.start();
        }
    }
}
