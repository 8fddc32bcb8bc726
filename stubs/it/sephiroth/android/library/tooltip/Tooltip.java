// Stand-in for the tooltip library it.sephiroth.android.library.tooltip.Tooltip (1.3.x API names): shows its
// text in a PopupWindow beside its anchor after the show delay, styled by its style's TextView attributes,
// and closes on a touch its close policy takes (once the activate delay has passed) or when its time is up.
// Arrow, overlay and floating animation are not drawn.
package it.sephiroth.android.library.tooltip;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

public final class Tooltip {

    public enum Gravity { LEFT, RIGHT, TOP, BOTTOM, CENTER }

    public static final class ClosePolicy {
        private static final int TOUCH_INSIDE = 1, TOUCH_OUTSIDE = 2, CONSUME_INSIDE = 4, CONSUME_OUTSIDE = 8;

        public static final ClosePolicy TOUCH_NONE = new ClosePolicy(0);
        public static final ClosePolicy TOUCH_INSIDE_CONSUME = new ClosePolicy(TOUCH_INSIDE | CONSUME_INSIDE);
        public static final ClosePolicy TOUCH_INSIDE_NO_CONSUME = new ClosePolicy(TOUCH_INSIDE);
        public static final ClosePolicy TOUCH_OUTSIDE_CONSUME = new ClosePolicy(TOUCH_OUTSIDE | CONSUME_OUTSIDE);
        public static final ClosePolicy TOUCH_OUTSIDE_NO_CONSUME = new ClosePolicy(TOUCH_OUTSIDE);
        public static final ClosePolicy TOUCH_ANYWHERE_NO_CONSUME = new ClosePolicy(TOUCH_INSIDE | TOUCH_OUTSIDE);
        public static final ClosePolicy TOUCH_ANYWHERE_CONSUME = new ClosePolicy(TOUCH_INSIDE | TOUCH_OUTSIDE | CONSUME_INSIDE | CONSUME_OUTSIDE);

        private final int flags;

        private ClosePolicy(int flags) {
            this.flags = flags;
        }
    }

    public static final class AnimationBuilder {
        public static final AnimationBuilder DEFAULT = new AnimationBuilder();
    }

    public static final class Builder {
        private final int id;
        private View anchor;
        private Gravity gravity = Gravity.BOTTOM;
        private ClosePolicy closePolicy = ClosePolicy.TOUCH_INSIDE_CONSUME;
        private long showDuration = 0;
        private long activateDelay = 0;
        private long showDelay = 0;
        private CharSequence text;
        private int styleId = 0;
        private boolean arrow = true;
        private boolean overlay = true;
        private Typeface typeface;
        private AnimationBuilder floatingAnimation;

        public Builder(int id) {
            this.id = id;
        }

        public Builder anchor(View view, Gravity gravity) {
            this.anchor = view;
            this.gravity = gravity;
            return this;
        }

        // A duration of 0 keeps the tooltip until a touch closes it.
        public Builder closePolicy(ClosePolicy policy, long milliSeconds) {
            this.closePolicy = policy;
            this.showDuration = milliSeconds;
            return this;
        }

        public Builder activateDelay(long ms) {
            activateDelay = ms;
            return this;
        }

        public Builder showDelay(long ms) {
            showDelay = ms;
            return this;
        }

        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder withStyleId(int styleId) {
            this.styleId = styleId;
            return this;
        }

        public Builder withArrow(boolean show) {
            arrow = show;
            return this;
        }

        public Builder withOverlay(boolean show) {
            overlay = show;
            return this;
        }

        public Builder typeface(Typeface typeface) {
            this.typeface = typeface;
            return this;
        }

        public Builder floatingAnimation(AnimationBuilder builder) {
            floatingAnimation = builder;
            return this;
        }

        public Builder build() {
            return this;
        }
    }

    public static TooltipView make(Context context, Builder builder) {
        return new TooltipView(context, builder);
    }

    public static final class TooltipView {
        private final Context context;
        private final Builder builder;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private PopupWindow popup = null;
        private long shownAt = 0;

        private final Runnable showTask = new Runnable() {
            @Override
            public void run() {
                // The style is applied as the TextView's default style, so only TextView
                // attributes take effect. The library's own tooltip attributes, such as background
                // colour and corner radius, are not read.
                TextView content = new TextView(context, null, 0, builder.styleId);
                content.setText(builder.text);
                if (builder.typeface != null) content.setTypeface(builder.typeface);
                content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                popup.setOutsideTouchable(true);
                popup.setTouchInterceptor(touchListener);
                // Offsets from the anchor's bottom left corner.
                int w = content.getMeasuredWidth(), h = content.getMeasuredHeight();
                int aw = builder.anchor.getWidth(), ah = builder.anchor.getHeight();
                switch (builder.gravity) {
                    case TOP: popup.showAsDropDown(builder.anchor, (aw - w) / 2, -(ah + h)); break;
                    case LEFT: popup.showAsDropDown(builder.anchor, -w, -(ah + h) / 2); break;
                    case RIGHT: popup.showAsDropDown(builder.anchor, aw, -(ah + h) / 2); break;
                    case CENTER: popup.showAsDropDown(builder.anchor, (aw - w) / 2, -(ah + h) / 2); break;
                    // No other side is tried when the tooltip does not fit on screen, unlike the
                    // library's tooltip, which falls back to another gravity.
                    default: popup.showAsDropDown(builder.anchor, (aw - w) / 2, 0);
                }
                shownAt = SystemClock.uptimeMillis();
                if (builder.showDuration > 0) handler.postDelayed(hideTask, builder.showDuration);
            }
        };

        private final Runnable hideTask = new Runnable() {
            @Override
            public void run() {
                hide();
            }
        };

        private final View.OnTouchListener touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean outside = event.getAction() == MotionEvent.ACTION_OUTSIDE;
                if (!outside && event.getAction() != MotionEvent.ACTION_DOWN) return false;
                int flags = builder.closePolicy.flags;
                boolean closes = SystemClock.uptimeMillis() - shownAt >= builder.activateDelay
                        && (flags & (outside ? ClosePolicy.TOUCH_OUTSIDE : ClosePolicy.TOUCH_INSIDE)) != 0;
                if (closes) hide();
                // Outside touches are always taken here, so the popup window does not close by itself; they
                // reach the views below it either way.
                return outside || (closes && (flags & ClosePolicy.CONSUME_INSIDE) != 0);
            }
        };

        private TooltipView(Context context, Builder builder) {
            this.context = context;
            this.builder = builder;
        }

        public void show() {
            handler.postDelayed(showTask, builder.showDelay);
        }

        public void hide() {
            handler.removeCallbacks(showTask);
            handler.removeCallbacks(hideTask);
            // Dismissed at once with no fade. The library's tooltip fades out.
            if (popup != null) popup.dismiss();
            popup = null;
        }
    }
}
