/*
 * Every constructor hands the view, its attributes and its style to AutofitHelper.create, so text
 * is fitted the same way whether the view is built in code or from layout XML.
 */
package co.privoza.android.component;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * Text view that shrinks its text to fit, through AutofitHelper
 */
public class AutofitTextView extends AppCompatTextView {

    public AutofitTextView(Context context) {
        super(context);
        AutofitHelper.create(this, null, 0);
    }

    public AutofitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AutofitHelper.create(this, attrs, 0);
    }

    public AutofitTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        AutofitHelper.create(this, attrs, defStyle);
    }
}
