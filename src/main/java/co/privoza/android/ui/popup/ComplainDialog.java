/*
 * Bottom-anchored dialog offering three complaint reasons plus cancel, each passing a tap to a
 * ComplainListener. Callers open it through showDialog, which shows the fragment and stores the
 * listener. onViewCreated then binds the four FontTextView fields and attaches click handlers, so
 * the handlers exist only once the view is built. Every handler checks the listener for null, and
 * onDestroy clears it, so taps after destruction or on a system-recreated instance do nothing. A
 * choice does not dismiss the dialog; the listener decides that.
 */
package co.privoza.android.ui.popup;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.privoza.android.R;
import co.privoza.android.component.FontTextView;

public class ComplainDialog extends DialogFragment {

    @BindView(R.id.dialog_complain_btn_not_about_place)
    protected FontTextView btnNotAboutPlace;

    @BindView(R.id.dialog_complain_btn_inappropriate)
    protected FontTextView btnInappropriate;

    @BindView(R.id.dialog_complain_btn_spam)
    protected FontTextView btnSpam;

    @BindView(R.id.dialog_complain_btn_cancel)
    protected FontTextView btnCancel;

    /**
     * Package-private and set only by showDialog; null until then and again after onDestroy.
     */
    ComplainListener listener;

    /**
     * Must run after the fields are bound, because each bind method dereferences its button.
     */
    private void bindClickListeners() {
        bindNotAboutPlaceClick();
        bindInappropriateClick();
        bindSpamClick();
        bindCancelClick();
    }

    public void bindNotAboutPlaceClick() {
        btnNotAboutPlace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) listener.onNotAboutPlace();
            }
        });
    }

    /**
     * The listener is stored after show(); show commits the fragment transaction asynchronously,
     * so the view and its click handlers come later and find the listener already set.
     */
    public void showDialog(FragmentManager fragmentManager, String tag, ComplainListener listener) {
        super.show(fragmentManager, tag);
        this.listener = listener;
    }

    public void bindInappropriateClick() {
        btnInappropriate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) listener.onInappropriate();
            }
        });
    }

    public void bindSpamClick() {
        btnSpam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) listener.onSpam();
            }
        });
    }

    public void bindCancelClick() {
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) listener.onCancel();
            }
        });
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The style must be set before the base class builds the Dialog, which is why it is
        // applied before the super call.
        setStyle(STYLE_NORMAL, R.style.DialogOpeningAnimation);
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.dialog_complain, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        listener = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Places the window at the bottom, full width and content height, dims what lies behind it
        // by half, and lets a tap outside cancel it.
        if (getDialog().getWindow() != null) {
            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.dimAmount = 0.5f;
            params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            getDialog().getWindow().setAttributes(params);
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            getDialog().setCanceledOnTouchOutside(true);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens here because the button views exist only after onCreateView has inflated
        // the layout.
        ButterKnife.bind(this, view);
        bindClickListeners();
    }

    /**
     * Each method maps to one button; onCancel is sent only for the cancel button, not for an
     * outside tap or a back press.
     */
    public interface ComplainListener {
        void onNotAboutPlace();
        void onInappropriate();
        void onSpam();
        void onCancel();
    }
}
