/*
 * Full-screen dialog telling the user there is no network. Close always dismisses it, while
 * refresh dismisses it only once the connectivity check passes. Views are bound in the constructor
 * and unbound when the window detaches.
 */
package co.privoza.android.ui.popup;

import android.app.Dialog;
import android.content.Context;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import co.privoza.android.R;
import co.privoza.android.utils.AppUtils;

public class NoNetworkDialog extends Dialog {

    private Unbinder unbinder = null;

    @OnClick({R.id.no_network_dialog_btn_close})
    public void clickBtnClose() {
        dismiss();
    }

    @OnClick({R.id.no_network_dialog_btn_refresh})
    public void clickBtnRefresh() {
        if (AppUtils.isNetworkConnected(getContext()))
            dismiss();
    }

    public NoNetworkDialog(Context context) {
        super(context, R.style.FullScreenDialogTheme);
        setContentView(R.layout.no_network_dialog);
        unbinder = ButterKnife.bind(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Nulling after unbind keeps a second detach from calling unbind again, which would throw.
        unbinder = null;
    }
}
