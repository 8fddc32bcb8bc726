/*
 * Connects AppGallery's toolbar, image list and back button to views found by id under the given
 * root, and releases them on unbind. The constructor writes the activity's protected fields
 * directly and fails if a required view is missing. Back button clicks are debounced, then
 * forwarded to clickBtnBack.
 */
package co.privoza.android.ui;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.privoza.android.R;

public class AppGallery_ViewBinding implements Unbinder {

    private AppGallery activity;
    private View backButton;

    public AppGallery_ViewBinding(final AppGallery activity, View view) {
        this.activity = activity;
        activity.toolbar = Utils.findRequiredViewAsType(view, R.id.app_gallery_toolbar,"field 'toolbar'", Toolbar.class);
        activity.rvList = Utils.findRequiredViewAsType(view, R.id.app_gallery_rv_list, "field 'rvList'", RecyclerView.class);

        backButton = Utils.findRequiredView(view, R.id.app_gallery_btn_back, "method 'clickBtnBack'");
        backButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.clickBtnBack();
            }
        });
    }

    @Override
    public void unbind() {
        AppGallery activity = this.activity;
        // A cleared activity reference marks a finished unbind, so a second call throws instead of
        // repeating the cleanup.
        if(activity == null)
            throw new IllegalStateException("Bindings already cleared.");

        this.activity = null;
        activity.toolbar = null;
        activity.rvList = null;

        // The listener is removed so the button no longer holds a callback into the activity.
        backButton.setOnClickListener(null);
        backButton = null;
    }

}
