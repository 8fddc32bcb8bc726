/*
 * Wraps an EditText, a search icon and a clear icon, all inflated from a layout, and swaps the two
 * icons as the query moves between empty and non-empty. Every text change is forwarded as a string
 * to the query listener. Tapping the clear icon empties the text, which fires the watcher again
 * with an empty query. The hint from XML is stored first and applied to the EditText once that
 * view exists.
 */
package co.privoza.android.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import co.privoza.android.R;
import co.privoza.android.utils.FontManager;

/**
 * Custom search view component that encapsulates EditText view
 */
public class CustomSearchView extends FrameLayout {
    /**
     * Listener for getting query text updates
     */
    public interface OnQueryListener {
        void onQueryChanged(String query);
    }

    private RelativeLayout contentLayout;
    private EditText editText;
    private ImageView searchIcon;
    private ImageView clearIcon;

    private String hint = "";
    private boolean showSearchIcon = false;
    private OnQueryListener queryListener = null;

    /**
     * Constructor overload
     */
    public CustomSearchView(Context context) {
        super(context);
        init(context, null);
    }

    /**
     * Constructor overload
     */
    public CustomSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Adds text watcher to listen for changes
     */
    private void addTextWatcher() {
        if (editText != null) {
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Non-empty text shows the clear icon in place of the search icon; empty text
                    // swaps them back.
                    if (s.length() > 0) {
                        clearIcon.setVisibility(VISIBLE);
                        searchIcon.setVisibility(GONE);
                    } else {
                        searchIcon.setVisibility(VISIBLE);
                        clearIcon.setVisibility(GONE);
                    }

                    // Called on every change, including the empty string after a clear.
                    if (queryListener != null) queryListener.onQueryChanged(s.toString());
                }
            });
        }
    }

    /**
     * Initializes view, updates properties according to attributes set in xml
     */
    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.CustomSearchView, 0, 0);

            // Runs before inflation, so setHint only stores the value here because editText is
            // still null. getString gives null when the attribute is absent.
            setHint(a.getString(R.styleable.CustomSearchView_searchHint));

            a.recycle();
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without attaching to this view (false), then added with addView at the end of
        // init.
        View view = inflater.inflate(R.layout.custom_searchview, this, false);
        if (view != null) {
            contentLayout = view.findViewById(R.id.custom_searchview_content);
            editText = view.findViewById(R.id.custom_searchview_edit_search);
            searchIcon = view.findViewById(R.id.custom_searchview_iv_search);
            clearIcon = view.findViewById(R.id.custom_searchview_iv_clear);
            
            if (!showSearchIcon) {
                searchIcon.setVisibility(VISIBLE);
                clearIcon.setVisibility(GONE);
            }
            // Search text always uses the SANFRANCISCO_TEXT_REGULAR font; no attribute changes it.
            editText.setTypeface(FontManager.createTypeface(context, FontManager.FONTS.SANFRANCISCO_TEXT_REGULAR));
            editText.setSelected(false);
            editText.setActivated(false);
            editText.setHint(getHint());

            // The watcher and click handler use the views found above, so they are set up inside
            // the null check.
            addTextWatcher();
            setupClearButton();
        }
        addView(view);
    }

    /**
     * Sets up clear button
     */
    private void setupClearButton() {
        if (clearIcon != null) {
            clearIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing goes through setText, so the watcher swaps the icons and reports
                    // the empty query.
                    editText.setText("");
                }
            });
        }
    }

    /**
     * Sets a query listener
     * @param listener Query listener
     */
    public void setOnQueryListener(OnQueryListener listener) {
        this.queryListener = listener;
    }

    /**
     * Get hint value
     * @return Hint value
     */
    public String getHint() {
        return hint;
    }

     @Override
     protected void onDetachedFromWindow() {
         super.onDetachedFromWindow();

         // The listener is dropped on detach so no later text change reaches it. It must be set
         // again if the view is reattached.
         if (queryListener != null) {
             queryListener = null;
         }
     }

    /**
     * Sets hint value
     * @param hint Hint value
     */
    public void setHint(String hint) {
        this.hint = hint;
        // Before inflation editText is null; init applies the stored hint once the EditText
        // exists.
        if (editText != null) {
            editText.setHint(hint);
        }
    }
}
