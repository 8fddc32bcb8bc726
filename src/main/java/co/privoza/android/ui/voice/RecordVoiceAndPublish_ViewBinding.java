/*
 * Connects the record-and-publish screen's toolbar and title view to its fields, and routes taps
 * on the close button to clickBtnClose through a debouncing listener from the butterknife library;
 * unbind undoes all of this once.
 */
package co.privoza.android.ui.voice;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.privoza.android.R;
import co.privoza.android.component.FontTextView;

public class RecordVoiceAndPublish_ViewBinding implements Unbinder {
    private RecordVoiceAndPublish target;

    private View closeButtonView;

    public RecordVoiceAndPublish_ViewBinding(RecordVoiceAndPublish target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.record_voice_and_publish_toolbar, "field 'toolbar'", Toolbar.class);
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.record_voice_and_publish_toolbar_txt_title, "field 'txtTitle'", FontTextView.class);
        // The close button is kept only so unbind can remove its listener; a missing view makes
        // this lookup throw.
        View closeButtonView = Utils.findRequiredView(source, R.id.record_voice_and_publish_toolbar_btn_close, "method 'clickBtnClose'");
        this.closeButtonView = closeButtonView;
        closeButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.clickBtnClose();
            }
        });
    }

    @Override
    public void unbind() {
        RecordVoiceAndPublish target = this.target;
        // A second unbind throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.txtTitle = null;

        closeButtonView.setOnClickListener(null);
        closeButtonView = null;
    }
}
