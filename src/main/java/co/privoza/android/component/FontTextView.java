/*
 * Text view whose typeface comes from a customFont index in XML, or from setFont, mapped through
 * FontManager. The constructors skip the attributes in the layout editor (isInEditMode). setFont
 * records the font, applies its typeface and schedules a redraw.
 */
package co.privoza.android.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import co.privoza.android.R;
import co.privoza.android.utils.FontManager;

/**
 * Custom textview for setting custom fonts
 */
public class FontTextView extends AppCompatTextView {
    private FontManager.FONTS font;

    /**
     * Constructor overload
     */
    public FontTextView(Context context) {
        super(context);
        if (!isInEditMode()) {
            applyAttributes(context, null);
        }
    }

    /**
     * Constructor overload
     */
    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            applyAttributes(context, attrs);
        }
    }

    /**
     * Constructor overload
     */
    public FontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            applyAttributes(context, attrs);
        }
    }

    /**
     * Gets attributes from the xml element and updates font
     */
    public void applyAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(
                    attrs, R.styleable.FontTextView, 0, 0);

            // Without the attribute the inherited typeface is kept and font stays null.
            if (a.hasValue(R.styleable.FontTextView_customFont)) {
                int fontIdx = a.getInt(R.styleable.FontTextView_customFont, 0);
                setFont(FontManager.fontForIndex(fontIdx));
                setTypeface(FontManager.createTypeface(getContext(), getFont()));
            }

            a.recycle();
        }
    }

    /**
     * Get current font
     * @return Current font
     */
    public FontManager.FONTS getFont() {
        return font;
    }

    /**
     * Sets a custom font
     * @param font Font to be set
     */
    public void setFont(FontManager.FONTS font) {
        this.font = font;
        setTypeface(FontManager.createTypeface(getContext(), getFont()));
        // postInvalidate schedules a redraw and may be called from a thread other than the UI
        // thread.
        postInvalidate();
    }
}
