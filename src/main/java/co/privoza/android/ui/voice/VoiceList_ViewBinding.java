/*
 * Connects the voice list fragment's recycler view and empty-state container to its fields,
 * failing at once if either view is missing or of another type; unbind clears both fields and
 * throws if called a second time.
 */
package co.privoza.android.ui.voice;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.privoza.android.R;

public class VoiceList_ViewBinding implements Unbinder {
    private VoiceList target;

    public VoiceList_ViewBinding(VoiceList target, View source) {
        this.target = target;

        target.rvVoices = Utils.findRequiredViewAsType(source, R.id.voice_list_rv_voices, "field 'rvVoices'", RecyclerView.class);
        target.contentEmpty = Utils.findRequiredViewAsType(source, R.id.voice_list_empty_container, "field 'contentEmpty'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        VoiceList target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvVoices = null;
        target.contentEmpty = null;
    }
}
