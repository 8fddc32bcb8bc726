/*
 * Connects a RecordContainerHolder to its row view. The constructor looks up five views by id into
 * the holder's fields and attaches click handlers that call clickEmptyVoi and clickAllOfThem;
 * unbind reverses this. The two clicked views are kept in fields so that unbind can detach their
 * handlers.
 */
package co.privoza.android.adapters.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import co.privoza.android.R;
import co.privoza.android.component.FontTextView;

public class RecordContainerHolder_ViewBinding implements Unbinder {
  private RecordContainerHolder target;

  private View emptyVoiView;

  private View lookAllView;

  public RecordContainerHolder_ViewBinding(RecordContainerHolder target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing from source or the view has another type,
    // so the layout must contain every view listed here.
    target.rvVoices = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.catalog_rv_voices, "field 'rvVoices'", RecyclerView.class);
    View view;
    // The empty panel is both a field and a click target, so it is fetched once as a plain View,
    // cast for the field and kept for its handler.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.catalog_empty_voi, "field 'contentEmptyVoi' and method 'clickEmptyVoi'");
    target.contentEmptyVoi = butterknife.internal.Utils.castView(view, R.id.catalog_empty_voi, "field 'contentEmptyVoi'", RelativeLayout.class);
    emptyVoiView = view;
    // ButterKnife's debouncing listener suppresses rapid repeat taps before calling the holder.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEmptyVoi();
      }
    });
    target.txtEmptyVoi = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.empty_voice_txt_title, "field 'txtEmptyVoi'", FontTextView.class);
    target.txtTitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.item_record_container_txt_title, "field 'txtTitle'", FontTextView.class);
    target.txtDescription = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.catalog_description, "field 'txtDescription'", FontTextView.class);
    view = butterknife.internal.Utils.findRequiredView(source, R.id.catalog_look_all_of_voices, "method 'clickAllOfThem'");
    lookAllView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAllOfThem();
      }
    });
  }

  @Override
  public void unbind() {
    RecordContainerHolder target = this.target;
    // A second unbind throws; target is cleared first so that the holder is not kept alive by this
    // object.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvVoices = null;
    target.contentEmptyVoi = null;
    target.txtEmptyVoi = null;
    target.txtTitle = null;
    target.txtDescription = null;

    emptyVoiView.setOnClickListener(null);
    emptyVoiView = null;
    lookAllView.setOnClickListener(null);
    lookAllView = null;
  }
}
