/*
 * Gives the button a plain-colour background built in code from two colour resources, one for the
 * pressed state and one for every other state.
 */
package co.privoza.android.component;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * Button whose background colours follow its pressed state
 */
public class CustomButton extends AppCompatButton {

    public CustomButton(Context context) {
        super(context);
    }

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sets the background colour for the normal and the pressed state, and the enabled state
     */
    public void setColors(@ColorRes int normal, @ColorRes int pressed, boolean enabled) {
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(ContextCompat.getColor(getContext(), pressed)));
        // A StateListDrawable uses the first entry whose states match, and the empty set matches
        // any state. It must come after the pressed entry, or the pressed colour would never show.
        background.addState(new int[]{}, new ColorDrawable(ContextCompat.getColor(getContext(), normal)));
        // Replaces any background set before, including one from the layout.
        setBackground(background);
        // No disabled entry is given, so a disabled button shows the normal colour.
        setEnabled(enabled);
    }
}
