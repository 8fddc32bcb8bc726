/*
 * Connects PublishVoice's annotated fields to views in its inflated layout, and routes clicks on
 * the language label and the share button to clickBtnLanguage and clickBtnShare. The constructor
 * looks up each view by id and fails with a message naming the field or method if the layout lacks
 * it or the view has the wrong type. The clicked views are kept so that unbind can detach their
 * listeners and null the fragment's fields. A second unbind throws.
 */
package co.privoza.android.ui.voice;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.privoza.android.R;
import co.privoza.android.component.CustomEdittext;
import co.privoza.android.component.FontTextView;
import co.privoza.android.component.RecordProgressView;

import de.hdodenhof.circleimageview.CircleImageView;

public class PublishVoice_ViewBinding implements Unbinder {
  private PublishVoice target;

  /**
   * Kept so that unbind can remove the click listener set on this view.
   */
  private View viewTxtLanguage;

  private View viewBtnShare;

  public PublishVoice_ViewBinding(final PublishVoice target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.publish_voice_txt_language, "field 'txtVoiLanguage' and method 'clickBtnLanguage'");
    target.txtVoiLanguage = Utils.castView(view, R.id.publish_voice_txt_language, "field 'txtVoiLanguage'", FontTextView.class);
    viewTxtLanguage = view;
    // Butterknife's debouncing listener ignores further clicks until the main thread re-enables
    // it, so a quick double tap runs clickBtnLanguage once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickBtnLanguage();
      }
    });
    target.imgPlace = Utils.findRequiredViewAsType(source, R.id.publish_voice_img_place, "field 'imgPlace'", CircleImageView.class);
    target.recordProgressView = Utils.findRequiredViewAsType(source, R.id.publish_voice_progress, "field 'recordProgressView'", RecordProgressView.class);
    target.editTitle = Utils.findRequiredViewAsType(source, R.id.publish_voice_edit_title, "field 'editTitle'", CustomEdittext.class);
    target.rvCategories = Utils.findRequiredViewAsType(source, R.id.publish_voice_rv_categories, "field 'rvCategories'", RecyclerView.class);
    // Share is bound only as a click target, and no fragment field holds this view.
    view = Utils.findRequiredView(source, R.id.publish_voice_btn_share, "method 'clickBtnShare'");
    viewBtnShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickBtnShare();
      }
    });
  }

  @Override
  public void unbind() {
    PublishVoice target = this.target;
    // target is nulled right after this check, so a repeat unbind fails with the "already cleared"
    // exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtVoiLanguage = null;
    target.imgPlace = null;
    target.recordProgressView = null;
    target.editTitle = null;
    target.rvCategories = null;

    viewTxtLanguage.setOnClickListener(null);
    viewTxtLanguage = null;
    viewBtnShare.setOnClickListener(null);
    viewBtnShare = null;
  }
}
