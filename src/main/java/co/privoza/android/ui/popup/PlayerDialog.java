/*
 * Bottom-anchored settings dialog for the audio player, with close-player, complain-or-remove and
 * cancel buttons that each pass the tap to a PlayerListener. newInstance stores in the arguments
 * whether the voice belongs to the current user. onViewCreated reads that flag back, sets the
 * middle button to the remove-sound or complain string, and keeps the flag for the complain click.
 * showDialog shows the fragment and stores the listener, which onDestroy clears. Taps are ignored
 * while the fragment is not added or no listener is set.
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
import butterknife.OnClick;

import co.privoza.android.R;
import co.privoza.android.component.FontTextView;

public class PlayerDialog extends DialogFragment {

    @BindView(R.id.dialog_player_btn_close_player)
    protected FontTextView btnClosePlayer;

    @BindView(R.id.dialog_player_btn_complain_or_remove_sound)
    protected FontTextView btnComplainOrRemoveSound;

    @BindView(R.id.dialog_player_btn_cancel)
    protected FontTextView btnCancel;

    PlayerListener listener;
    /**
     * Defaults to false and is read again from the arguments each time the view is created.
     */
    private boolean ownProfileShowing = false;

    /**
     * The flag travels in the arguments bundle, which survives system recreation of the fragment,
     * unlike the listener field.
     */
    public synchronized static PlayerDialog newInstance(boolean isMyProfile) {
        PlayerDialog fragment = new PlayerDialog();
        Bundle args = new Bundle();
        args.putBoolean("is_own_profile_showing", isMyProfile);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same order as in ComplainDialog: show() commits asynchronously, so the listener is set
     * before any click can arrive.
     */
    public void showDialog(FragmentManager fragmentManager, String tag, PlayerListener listener) {
        super.show(fragmentManager, tag);
        this.listener = listener;
    }

    @OnClick(R.id.dialog_player_btn_cancel)
    public void clickBtnCancel() {
        // A tap while the fragment is not added to an activity, or while no listener is set, does
        // nothing.
        if (isAdded() && getActivity() != null) {
            if (listener != null) {
                listener.onCancel();
            }
        }
    }

    @OnClick(R.id.dialog_player_btn_close_player)
    public void clickBtnClosePlayer() {
        if (isAdded() && getActivity() != null) {
            if (listener != null) {
                listener.onClosePlayer();
            }
        }
    }

    @OnClick(R.id.dialog_player_btn_complain_or_remove_sound)
    public void clickBtnComplain() {
        if (isAdded() && getActivity() != null) {
            if (listener != null) {
                // Passes the flag read in onViewCreated, so the listener, not this dialog, chooses
                // between complaint and removal.
                listener.onComplain(ownProfileShowing);
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The style is set before the base class builds the Dialog.
        setStyle(STYLE_NORMAL, R.style.DialogOpeningAnimation);
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.dialog_player, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        listener = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Same window setup as in ComplainDialog: bottom gravity, full width, content height, half
        // dim, and cancel on an outside tap.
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
        ButterKnife.bind(this, view);
        // Without arguments the dialog closes at once, since it cannot tell which label to show.
        if (getArguments() == null) {
            dismiss();
            return;
        }
        // A missing key also yields false, which gives the complain label.
        ownProfileShowing = getArguments().getBoolean("is_own_profile_showing", false);
        if (ownProfileShowing) {
            btnComplainOrRemoveSound.setText(getString(R.string.dialog_player_btn_remove_sound));
        } else {
            btnComplainOrRemoveSound.setText(getString(R.string.dialog_player_btn_complain));
        }
    }

    /**
     * onCancel comes only from the cancel button, not from an outside tap or a back press.
     */
    public interface PlayerListener {
        void onCancel();
        void onComplain(boolean ownProfileShowing);
        void onClosePlayer();
    }
}
