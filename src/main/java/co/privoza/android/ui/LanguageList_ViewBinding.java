/*
 * Butter Knife binding for LanguageList. The constructor finds the search view, list and done
 * button in the inflated view and stores them in the fragment's fields. It also wires the done and
 * close views to clickBtnDone and clickBtnClose through debouncing click listeners. unbind clears
 * those fields and listeners and works only once.
 */
package co.privoza.android.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.privoza.android.R;
import co.privoza.android.component.CustomSearchView;
import co.privoza.android.component.FontTextView;

public class LanguageList_ViewBinding implements Unbinder {
  private LanguageList target;

  private View viewBtnDone;

  private View viewBtnClose;

  public LanguageList_ViewBinding(final LanguageList target, View source) {
    this.target = target;

    View view;
    target.searchView = Utils.findRequiredViewAsType(source, R.id.language_list_searchview, "field 'searchView'", CustomSearchView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.language_list_rv_list, "field 'rvList'", RecyclerView.class);
    // One lookup serves both as the btnDone field and as the click target. The description string
    // names both for the error thrown when the id is missing.
    view = Utils.findRequiredView(source, R.id.language_list_btn_done, "field 'btnDone' and method 'clickBtnDone'");
    target.btnDone = Utils.castView(view, R.id.language_list_btn_done, "field 'btnDone'", FontTextView.class);
    viewBtnDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBtnDone();
      }
    });
    view = Utils.findRequiredView(source, R.id.language_list_btn_close, "method 'clickBtnClose'");
    viewBtnClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBtnClose();
      }
    });
  }

  @Override
  public void unbind() {
    LanguageList target = this.target;
    // target is cleared before anything else, so a second call throws IllegalStateException
    // instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchView = null;
    target.rvList = null;
    target.btnDone = null;

    viewBtnDone.setOnClickListener(null);
    viewBtnDone = null;
    viewBtnClose.setOnClickListener(null);
    viewBtnClose = null;
  }
}
