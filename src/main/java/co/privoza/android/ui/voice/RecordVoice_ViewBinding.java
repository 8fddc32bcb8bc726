/*
 * Connects the recording fragment's views to its fields and sends taps on the delete, next,
 * language and play views to the matching click methods. Each clickable view is looked up once,
 * cast to its field type, and also kept here so unbind can remove its listener. The record button,
 * place image, info text and progress view are bound as fields only. unbind clears every field and
 * listener and can run just once.
 */
package co.privoza.android.ui.voice;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.privoza.android.R;
import co.privoza.android.component.FontTextView;
import co.privoza.android.component.RecordButton;
import co.privoza.android.component.RecordProgressView;

import de.hdodenhof.circleimageview.CircleImageView;

public class RecordVoice_ViewBinding implements Unbinder {
    private RecordVoice target;

    private View deleteButtonView;

    private View nextButtonView;

    private View languageButtonView;

    private View playButtonView;

    public RecordVoice_ViewBinding(RecordVoice target, View source) {
        this.target = target;

        // One local variable holds each clickable view in turn and is copied into that view's own
        // field before being reused for the next lookup.
        View view;
        view = Utils.findRequiredView(source, R.id.record_voice_btn_delete, "field 'btnDelete' and method 'clickBtnDelete'");
        // If the view is not of the expected type, castView fails with an error naming the field
        // rather than a plain cast failure later.
        target.btnDelete = Utils.castView(view, R.id.record_voice_btn_delete, "field 'btnDelete'", FontTextView.class);
        deleteButtonView = view;
        // Debouncing drops taps that arrive right after one has been handled, so a double tap
        // triggers the method once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickBtnDelete();
            }
        });
        view = Utils.findRequiredView(source, R.id.record_voice_btn_next, "field 'btnNext' and method 'clickBtnNext'");
        target.btnNext = Utils.castView(view, R.id.record_voice_btn_next, "field 'btnNext'", FontTextView.class);
        nextButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickBtnNext();
            }
        });
        view = Utils.findRequiredView(source, R.id.record_voice_txt_language, "field 'txtVoiLanguage' and method 'clickBtnLanguage'");
        target.txtVoiLanguage = Utils.castView(view, R.id.record_voice_txt_language, "field 'txtVoiLanguage'", FontTextView.class);
        languageButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickBtnLanguage();
            }
        });
        // These views get no click handling here, so no reference to them is kept for unbind.
        target.btnRecordVoi = Utils.findRequiredViewAsType(source, R.id.record_voice_btn_record, "field 'btnRecordVoi'", RecordButton.class);
        target.imgPlace = Utils.findRequiredViewAsType(source, R.id.record_voice_img_place, "field 'imgPlace'", CircleImageView.class);
        target.txtRecordVoiInfo = Utils.findRequiredViewAsType(source, R.id.record_voice_txt_info, "field 'txtRecordVoiInfo'", FontTextView.class);
        target.recordProgressView = Utils.findRequiredViewAsType(source, R.id.record_voice_progress, "field 'recordProgressView'", RecordProgressView.class);
        view = Utils.findRequiredView(source, R.id.record_voice_btn_play, "field 'btnPlay' and method 'clickBtnPlay'");
        target.btnPlay = Utils.castView(view, R.id.record_voice_btn_play, "field 'btnPlay'", ImageView.class);
        playButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickBtnPlay();
            }
        });
    }

    @Override
    public void unbind() {
        RecordVoice target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnDelete = null;
        target.btnNext = null;
        target.txtVoiLanguage = null;
        target.btnRecordVoi = null;
        target.imgPlace = null;
        target.txtRecordVoiInfo = null;
        target.recordProgressView = null;
        target.btnPlay = null;

        // Removing the listeners drops their references to the fragment, which would otherwise
        // stay reachable through them.
        deleteButtonView.setOnClickListener(null);
        deleteButtonView = null;
        nextButtonView.setOnClickListener(null);
        nextButtonView = null;
        languageButtonView.setOnClickListener(null);
        languageButtonView = null;
        playButtonView.setOnClickListener(null);
        playButtonView = null;
    }
}
