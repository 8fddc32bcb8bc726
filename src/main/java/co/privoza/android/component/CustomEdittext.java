/*
 * Extends the AppCompat edit text with a clear icon held in the left or right compound-drawable
 * slot, and an optional font index read from XML. The view registers itself as its own text
 * watcher, focus listener and touch listener. Listeners passed to setOnFocusChangeListener or
 * setOnTouchListener are stored and called after its own handling. updateIcon chooses the icon,
 * and setClearIconVisible puts it into the slot or takes it out, so the icon shows only while the
 * view has focus and holds text.
 */
package co.privoza.android.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import co.privoza.android.R;
import co.privoza.android.utils.FontManager;

/**
 * Custom edit text view supporting icons, font changes
 */
public class CustomEdittext extends AppCompatEditText implements TextWatcher, View.OnFocusChangeListener, View.OnTouchListener {
    /**
     * Listener to get called when clear button is clicked
     */
    public interface OnClearListener {
        void onClear();
    }

    /**
     * Enum to identify icon location
     */
    public static enum Location {
        LEFT(0),
        RIGHT(2);

        /**
         * Index into the left, top, right, bottom array returned by getCompoundDrawables, so LEFT
         * is 0 and RIGHT is 2.
         */
        final int drawableIndex;

        Location(int drawableIndex) {
            this.drawableIndex = drawableIndex;
        }
    }
    
    FontManager.FONTS font = null;
    private Location iconLocation = Location.RIGHT;
    /**
     * iconDrawable is what goes into the slot when shown. customIconDrawable comes from the
     * clearIcon XML attribute and is a fallback when the slot is empty.
     */
    private Drawable iconDrawable, customIconDrawable = null;
    private OnClearListener clearListener = null;
    /**
     * Outside listeners: the overridden setters store them here instead of registering them, and
     * onTouch and onFocusChange forward to them.
     */
    private View.OnTouchListener touchListener = null;
    private View.OnFocusChangeListener focusListener = null;

    /**
     * Constructor overload
     */
    public CustomEdittext(Context context) {
        super(context);
        init(context, null);
    }

    /**
     * Constructor overload
     */
    public CustomEdittext(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Updates icon drawable and its location
     */
    private void updateIcon() {
        // A drawable already in the chosen slot, from XML or setCompoundDrawables, takes priority.
        // A null location goes straight to the fallbacks.
        iconDrawable = null;

        if (iconLocation != null) {
            iconDrawable = getCompoundDrawables()[iconLocation.drawableIndex];
        }

        // Fallback order: the clearIcon attribute, else the built-in clear drawable.
        if (iconDrawable == null) {
            if (customIconDrawable == null) {
                iconDrawable = getResources().getDrawable(R.drawable.clear);
            } else {
                iconDrawable = customIconDrawable;
            }
        }

        // setCompoundDrawables draws with the bounds already set on each drawable, so they are set
        // to the icon's natural size here.
        iconDrawable.setBounds(0, 0, iconDrawable.getIntrinsicWidth(), iconDrawable.getIntrinsicHeight());

        // Grows the minimum height so the icon plus vertical padding fits; padding 8 + 8 with a 24
        // px icon needs 40 px.
        int minHeight = getPaddingTop() + iconDrawable.getIntrinsicHeight() + getPaddingBottom();
        if (getSuggestedMinimumHeight() < minHeight) {
            setMinimumHeight(minHeight);
        }
    }

    /**
     * Initializes view, gets attributes set in xml and calls appropriate methods to update properties
     */
    private void init(Context context, AttributeSet attrs) {
        // Registers with super because the overridden setters below only store an outside
        // listener.
        super.setOnTouchListener(this);
        super.setOnFocusChangeListener(this);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.CustomEdittext, 0, 0);

            customIconDrawable = a.getDrawable(R.styleable.CustomEdittext_clearIcon);

            if (a.hasValue(R.styleable.CustomEdittext_customFont)) {
                int fontIdx = a.getInt(R.styleable.CustomEdittext_customFont, 0);
                setFont(FontManager.fontForIndex(fontIdx));
                setTypeface(FontManager.createTypeface(getContext(), getFont()));
            }
            a.recycle();
        }
        
        // The icon is resolved after the attributes are read, so the custom icon is already known.
        // It is then hidden until the view has focus and text.
        addTextChangedListener(this);
        updateIcon();
        setClearIconVisible(false);
    }

    /**
     * Checks if character sequence contains any text
     */
    private boolean hasText(CharSequence text) {
        return text != null && text.length() != 0;
    }

    /**
     * Gets drawable currently being drawn(as icon)
     * @return Displayed icon, or null
     */
    private Drawable getDisplayedDrawable() {
        if (iconLocation != null) {
            return getCompoundDrawables()[iconLocation.drawableIndex];
        }
        return null;
    }

    @Override
    public void afterTextChanged(Editable s) {
        
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        
    }

    /**
     * Gets current font
     * @return Current font
     */
    public FontManager.FONTS getFont() {
        return font;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus always hides the icon; gaining focus shows it only if text is present.
        setClearIconVisible(hasFocus ? hasText(getText()) : false);

        if (this.focusListener != null) {
            this.focusListener.onFocusChange(v, hasFocus);
        }
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        // Text set while the view is unfocused, such as setText from code, leaves the icon hidden.
        if (isFocused()) {
            setClearIconVisible(hasText(text));
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Check for drawable touch
        if (getDisplayedDrawable() != null) {
            boolean tappedDrawable = false;

            int x = (int) event.getX();
            int y = (int) event.getY();
            // The hit area spans the full height. For RIGHT it runs from the icon's left edge to
            // the view's right edge: width 300, right padding 16 and a 24 px icon give x from 260
            // to 300. For LEFT it runs from 0 to left padding plus icon width.
            int minX = (iconLocation == Location.LEFT) ? 0 : (getWidth() - getPaddingRight() - iconDrawable.getIntrinsicWidth());
            int maxX = (iconLocation == Location.LEFT) ? (getPaddingLeft() + iconDrawable.getIntrinsicWidth()) : getWidth();

            if (x >= minX && x <= maxX && y >= 0 && y <= (getBottom() - getTop())) {
                tappedDrawable = true;
            }

            // Every event inside the area is consumed, so the outside touch listener never sees
            // it. The text is cleared only on ACTION_UP.
            if (tappedDrawable) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    setText("");
                    if (clearListener != null) {
                        clearListener.onClear();
                    }
                }
                return true;
            }
        }

        // Call TouchListener if available
        if (touchListener != null) {
            return touchListener.onTouch(v, event);
        }

        return false;
    }

    /**
     * Sets visibility of icon
     * @param visible Visibility flag
     */
    protected void setClearIconVisible(boolean visible) {
        Drawable[] compoundDrawables = getCompoundDrawables();
        // Visibility is judged by whether the slot currently holds a drawable, so asking for the
        // current state changes nothing.
        boolean wasVisible = (getDisplayedDrawable() != null);

        if (visible != wasVisible) {
            Drawable drawable = visible ? iconDrawable : null;
            // Calls super to bypass the override below, which would rerun updateIcon. The other
            // three slots keep their drawables.
            super.setCompoundDrawables(
                (iconLocation == Location.LEFT) ? drawable : compoundDrawables[0],
                compoundDrawables[1],
                (iconLocation == Location.RIGHT) ? drawable : compoundDrawables[2],
                compoundDrawables[3]
            );
        }
    }

    @Override
    public void setCompoundDrawables(Drawable left, Drawable top,
                                     Drawable right, Drawable bottom) {
        super.setCompoundDrawables(left, top, right, bottom);
        // Re-resolving after each outside change lets a drawable placed in the icon slot become
        // the icon.
        updateIcon();
    }

    /**
     * Sets custom font and updates typeface
     * @param font Font to be set
     */
    public void setFont(FontManager.FONTS font) {
        this.font = font;
        setTypeface(FontManager.createTypeface(getContext(), getFont()));
        postInvalidate();
    }

    /**
     * Sets icon location
     * @param value Icon position value
     */
    public void setIconLocation(Location value) {
        this.iconLocation = value;
        updateIcon();
    }

    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener l) {
        this.focusListener = l;
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        this.touchListener = l;
    }
}
