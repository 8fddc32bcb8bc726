/*
 * Builds a dialog with no title whose content is the dialog_loading layout; callers show and
 * dismiss it themselves.
 */
package co.privoza.android.ui.popup;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import co.privoza.android.R;

/**
 * Dialog shown while a request is running
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        // Android requires window features to be requested before content is set, so this must
        // come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);
    }
}
