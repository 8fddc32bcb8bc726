/*
 * Shrinks a TextView's text size so its text fits the view's inner width within a line limit, and
 * restores the original size when turned off. The static create method builds a helper, applies
 * styled attributes and enables it, which attaches a text watcher and a layout listener to the
 * view; each text edit or layout change then runs updateTextSize. updateTextSize calls autofit,
 * which measures the displayed text with a private TextPaint and, when it overflows at the maximum
 * size, binary-searches a smaller size, clamps it to the minimum and applies it in pixels.
 * Registered listeners hear of each size change, and one optional custom font is kept in a static
 * field shared by every helper.
 */
package co.privoza.android.component;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.SingleLineTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import co.privoza.android.R;
import co.privoza.android.utils.FontManager;
import co.privoza.android.utils.FontManager.FONTS;

import java.util.ArrayList;

public class AutofitHelper {

    /**
     * Shared by all instances: create overwrites it whenever a view's attributes carry customFont,
     * so it holds the font of the last such view, or null if there was none.
     */
    private static FONTS font;
    private boolean enabled;
    /**
     * 1 when the view uses a single-line transformation, otherwise -1 until setMaxLines is called;
     * autofit does nothing while it is zero or below, or Integer.MAX_VALUE.
     */
    private int maxLines;
    private float minTextSize;
    private float maxTextSize;
    /**
     * The search stops once the remaining size range, in pixels, is narrower than this.
     */
    private float precision;

    /**
     * Size in pixels that setEnabled(false) restores.
     */
    private float originalTextSize;

    private TextView textView;
    /**
     * Scratch paint for measuring, so trial sizes never touch the view's own paint.
     */
    private TextPaint paint;

    /**
     * True only while updateTextSize runs autofit; setOriginalTextSize ignores calls made in that
     * window.
     */
    private boolean resizing;

    private TextWatcher textWatcher = new TextChangeListener();
    private View.OnLayoutChangeListener layoutChangeListener = new LayoutChangeListener();

    private ArrayList<OnTextSizeChangeListener> listeners;

    private AutofitHelper(TextView textView) {

        DisplayMetrics metrics = textView.getContext().getResources().getDisplayMetrics();

        this.textView = textView;
        this.paint = new TextPaint();

        storeOriginalTextSize(textView.getTextSize());

        this.maxLines = getMaxLinesFromView(textView);
        // Default minimum is 8sp in pixels, e.g. 16px when the scaled density is 2; the maximum
        // starts at the view's current size, so text only shrinks from it.
        this.minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8, metrics);
        this.maxTextSize =  originalTextSize;
        this.precision = 0.5f;
    }

    /**
     * Returns a pixel size in [min, max] at which text fits width in maxLines. Each call tries
     * mid: too many lines searches the lower half; exactly maxLines compares the widest line with
     * width, going lower if wider, higher if narrower, returning mid on an exact match; fewer
     * lines searches the upper half. In the first two cases a range narrower than precision
     * returns min. Example with min 0, max 40, precision 0.5: ranges run 40, 20, 10, 5, 2.5, 1.25,
     * 0.625, 0.3125, so the eighth call returns its min.
     */
    private static float binarySearchTextSize(CharSequence text, TextPaint paint, float width, int maxLines, float min, float max, float precision, DisplayMetrics metrics) {
        float mid = (min + max) / 2;
        int numLines = 1;

        // COMPLEX_UNIT_PX passes mid through unchanged, so every size here is in pixels.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, mid, metrics));
        StaticLayout layout = null;
        // For a single line no layout is built; numLines stays 1 and the width test below decides.
        if (maxLines != 1) {
            layout = new StaticLayout(text, paint, (int) width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
            numLines = layout.getLineCount();
        }

        if (numLines > maxLines) {
            if ((max - min) < precision) {
                return min;
            }
            return binarySearchTextSize(text, paint, width, maxLines, min, mid, precision, metrics);

        } else if (numLines >= maxLines) {
            float maxLineWidth = 0;

            if (maxLines == 1) {
                maxLineWidth = paint.measureText(text, 0, text.length());
            } else {
                for (int i = 0; i < numLines; i++) {
                    if (layout.getLineWidth(i) > maxLineWidth) {
                        maxLineWidth = layout.getLineWidth(i);
                    }
                }
            }

            if ((max - min) < precision) return min;

            if (maxLineWidth > width) {
                return binarySearchTextSize(text, paint, width, maxLines, min, mid, precision, metrics);

            } else if (maxLineWidth < width) {
                return binarySearchTextSize(text, paint, width, maxLines, mid, max, precision, metrics);

            } else return mid;

        } else {
            return binarySearchTextSize(text, paint, width, maxLines, mid, max, precision, metrics);
        }
    }

    /**
     * A single-line transformation means exactly one line; any other case gives -1, which makes
     * autofit return without resizing.
     */
    private static int getMaxLinesFromView(TextView textView) {
        TransformationMethod method = textView.getTransformationMethod();

        if (method != null && method instanceof SingleLineTransformationMethod)
            return 1;

        return -1;
    }

    /**
     * Lays text out at textSize pixels, wrapping at textWidth, and returns the line count; it
     * leaves paint set to that size.
     */
    private static int countLines(CharSequence text, TextPaint paint, float textSize, float textWidth, DisplayMetrics metrics) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, textSize, metrics));
        StaticLayout layout = new StaticLayout(text, paint, (int) textWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
        return layout.getLineCount();
    }

    /**
     * Builds a helper for textView and applies the AutofitTextView attributes: sizeToFit (default
     * true), minTextSize, precision and an optional customFont index. The setters run before
     * setEnabled, and since enabled starts false, setEnabled(true) is what attaches the listeners
     * and runs the first fit.
     */
    public static AutofitHelper create(TextView textView, AttributeSet attrs, int defStyle) {
        AutofitHelper helper = new AutofitHelper(textView);

        boolean enabled = true;

        if (attrs != null) {
            Context context = textView.getContext();
            // The helper's current defaults serve as fallbacks when the attributes are absent.
            int minTextSize = (int) helper.getMinTextSize();
            float precision = helper.getPrecision();
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AutofitTextView, defStyle, 0);
            enabled = ta.getBoolean(R.styleable.AutofitTextView_sizeToFit, true);
            minTextSize = ta.getDimensionPixelSize(R.styleable.AutofitTextView_minTextSize, minTextSize);
            precision = ta.getFloat(R.styleable.AutofitTextView_precision, precision);

            if (ta.hasValue(R.styleable.AutofitTextView_customFont)) {
                int fontIndex = ta.getInt(R.styleable.AutofitTextView_customFont,0);
                // Also stored in the static field, so getFont returns this view's font for every
                // helper.
                AutofitHelper.setFont(FontManager.fontForIndex(fontIndex));
                textView.setTypeface(FontManager.createTypeface(textView.getContext(),AutofitHelper.getFont()));
            }


            // Recycled before the setters run; every value needed has already been read.
            ta.recycle();

            helper
                    .setMinTextSize(TypedValue.COMPLEX_UNIT_PX, minTextSize)
                    .setPrecision(precision);
        }

        helper.setEnabled(enabled);

        return helper;
    }

    public static FONTS getFont() {
        return font;
    }

    /**
     * Does nothing until a listener has been added.
     */
    private void notifySizeChanged(float newSize, float oldSize) {
        if (listeners == null)
            return;

        for (OnTextSizeChangeListener listener : listeners) {
            listener.onTextSizeChange(newSize, oldSize);
        }
    }

    /**
     * Fits textView's text to its width minus horizontal padding, measuring with paint, and sets
     * the result in pixels.
     */
    private static void autofit(TextView textView, TextPaint paint, float minTextSize, float maxTextSize, int maxLines, float precision) {
        if (maxLines <= 0 || maxLines == Integer.MAX_VALUE) return;

        int targetWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();

        // Width is 0 before the first layout, so no size is applied then; the layout listener
        // triggers the fit later.
        if (targetWidth <= 0) return;

        CharSequence text = textView.getText();
        TransformationMethod method = textView.getTransformationMethod();

        // Measures the text as displayed, after the view's transformation method.
        if (method != null) text = method.getTransformation(text, textView);

        Context context = textView.getContext();

        Resources r;

        if (context == null)
            r = Resources.getSystem();
        else
            r = context.getResources();

        DisplayMetrics metrics = r.getDisplayMetrics();

        // Copies the view's typeface and other paint settings so measurements match what is drawn.
        paint.set(textView.getPaint());
        paint.setTextSize(maxTextSize);

        // Searches only when the text overflows at the maximum size: wider than the target for one
        // line, or more lines than allowed; otherwise the maximum size is kept.
        if ((maxLines == 1 && paint.measureText(text, 0, text.length()) > targetWidth) || countLines(text, paint, maxTextSize, targetWidth, metrics) > maxLines) {
            // The range starts at 0, so the search is not bounded by minTextSize.
            maxTextSize = binarySearchTextSize(text, paint, targetWidth, maxLines, 0, maxTextSize, precision, metrics);
        }

        // Clamping wins over fitting: text that needs less than the minimum stays at the minimum
        // and may still overflow.
        if (maxTextSize < minTextSize)
            maxTextSize = minTextSize;

        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, maxTextSize);
    }

    public static void setFont(FONTS font) {
        AutofitHelper.font = font;
    }

    /**
     * Refits only when the value actually changes.
     */
    private void setMinTextSizePx(float value) {
        if (value != this.minTextSize) {
            this.minTextSize = value;
            updateTextSize();
        }
    }

    private void setMaxTextSizePx(float value) {
        if (value != this.maxTextSize) {
            this.maxTextSize = value;
            updateTextSize();
        }
    }

    /**
     * Runs a fit whether or not the helper is enabled, and notifies listeners with pixel sizes
     * only when the view's size changed.
     */
    private void updateTextSize() {
        float textSize = textView.getTextSize();

        resizing = true;
        autofit(textView, paint, minTextSize, maxTextSize, maxLines, precision);
        resizing = false;

        float newTextSize = textView.getTextSize();

        if (newTextSize != textSize)
            notifySizeChanged(newTextSize, textSize);
    }

    private void storeOriginalTextSize(float size) {
        if (originalTextSize != size)
            originalTextSize = size;
    }

    public AutofitHelper setPrecision(float precision) {
        if (this.precision != precision) {
            this.precision = precision;
            updateTextSize();
        }

        return this;
    }

    /**
     * Needed for multi-line fitting, since the constructor leaves maxLines at -1 for views without
     * a single-line transformation.
     */
    public AutofitHelper setMaxLines(int maxLines) {
        if (this.maxLines != maxLines) {
            this.maxLines = maxLines;
            updateTextSize();
        }

        return this;
    }

    /**
     * Converts size in unit to pixels with the view's display metrics, or the system's if the view
     * has no context.
     */
    public AutofitHelper setMinTextSize(int unit, float size) {
        Context context = textView.getContext();
        Resources r;

        if (context == null)
            r = Resources.getSystem();
        else
            r = context.getResources();


        setMinTextSizePx(TypedValue.applyDimension(unit, size, r.getDisplayMetrics()));

        return this;
    }

    public AutofitHelper addOnTextSizeChangeListener(OnTextSizeChangeListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<OnTextSizeChangeListener>();
        }

        listeners.add(listener);

        return this;
    }

    /**
     * Acts only on a change. Enabling attaches the text and layout listeners and fits at once;
     * disabling detaches them and restores the original size, leaving maxTextSize as it was.
     */
    public AutofitHelper setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;

            if (enabled) {
                textView.addTextChangedListener(textWatcher);
                textView.addOnLayoutChangeListener(layoutChangeListener);
                updateTextSize();

            } else {
                textView.removeTextChangedListener(textWatcher);
                textView.removeOnLayoutChangeListener(layoutChangeListener);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize);
            }
        }

        return this;
    }

    public float getPrecision() {
        return precision;
    }

    public AutofitHelper setMaxTextSizeSp(float value) {
        return setMaxTextSize(TypedValue.COMPLEX_UNIT_SP, value);
    }

    public AutofitHelper setMaxTextSize(int unit, float size) {
        Context context = textView.getContext();
        Resources r;

        if (context == null)
            r = Resources.getSystem();
        else
            r = context.getResources();


        setMaxTextSizePx(TypedValue.applyDimension(unit, size, r.getDisplayMetrics()));

        return this;
    }

    public float getMinTextSize() {
        return minTextSize;
    }

    /**
     * Records the size for a later restore; ignored while autofit is resizing so a fitted size is
     * not taken as the original. It does not change maxTextSize.
     */
    public void setOriginalTextSize(int unit, float size) {
        if (resizing) return;

        Context context = textView.getContext();
        Resources r;

        if (context == null)
            r = Resources.getSystem();
        else
            r = context.getResources();


        storeOriginalTextSize(TypedValue.applyDimension(unit, size, r.getDisplayMetrics()));
    }

    public float getMaxTextSize() {
        return maxTextSize;
    }

    /**
     * Both sizes are in pixels.
     */
    public interface OnTextSizeChangeListener {
        void onTextSizeChange(float textSize, float oldTextSize);
    }

    private class TextChangeListener implements TextWatcher {

        /**
         * Refits on every edit, before afterTextChanged is called.
         */
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateTextSize();
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        public void afterTextChanged(Editable s) {}
    }

    private class LayoutChangeListener implements View.OnLayoutChangeListener {
        public LayoutChangeListener() {
        }

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Refits on any layout change, including changes of width.
            updateTextSize();
        }
    }
}
