/*
 * Lets the user search for a city and returns the chosen one to the calling activity. initialize
 * builds the adapter and a CountryPresenter, then hooks a text watcher and an editor-action
 * listener onto the search field. Both apply the same length rule: three-character queries go to
 * the presenter and longer ones filter the adapter. City lists delivered through the
 * CatalogListener replace the adapter's contents. Tapping a city packs it into a result Intent and
 * finishes the activity.
 */
package co.privoza.android.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import co.privoza.android.R;
import co.privoza.android.account.CountryPresenter;
import co.privoza.android.adapters.CityListAdapter;
import co.privoza.android.component.CustomEdittext;
import co.privoza.android.view.listener.CatalogListener;
import co.privoza.android.core.BaseActivity;
import co.privoza.android.model.Country;
import co.privoza.android.utils.CustomItemDecorations;

import java.util.ArrayList;

public class CityList extends BaseActivity {
  @BindView(R.id.city_list_rv_cities) protected RecyclerView rvList;
  @BindView(R.id.city_list_edit_search) protected CustomEdittext editSearch;

  private CountryPresenter searchPresenter = null;
  private CityListAdapter cityAdapter = null;
  /**
   * Runs the search when the keyboard's search or done action fires or when Enter is pressed down,
   * and hides the soft keyboard first. Returning true consumes the event. Any other action returns
   * false, so the default handling still applies.
   */
  private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
      if (actionId == EditorInfo.IME_ACTION_SEARCH ||
          actionId == EditorInfo.IME_ACTION_DONE ||
          event != null && event.getAction() == KeyEvent.ACTION_DOWN &&
              event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
        InputMethodManager imm =
            (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

        searchCities(v.getText().toString());
        return true;
      }
      return false;
    }
  };
  private CatalogListener cityLoadListener = new CatalogListener() {
    @Override
    public void showCities(ArrayList<Country> cities) {
      super.showCities(cities);

      // A null or empty list leaves the current rows unchanged. Nothing happens once onCleanup has
      // cleared the adapter.
      if (cityAdapter != null) {
        if (cities != null && cities.size() > 0) {
          cityAdapter.setCities(cities);
        }
      }
    }
  };
  private TextWatcher searchTextWatcher = new TextWatcher() {
    @Override public void beforeTextChanged(CharSequence s, int start,
        int count, int after) {
    }

    // Runs on every edit. For example, "Ist" (3 characters) calls loadCities, "Ista" (4) filters
    // the adapter, and "Is" (2) or anything shorter does nothing.
    @Override public void onTextChanged(CharSequence s, int start,
        int before, int count) {
      // Longer queries are filtered locally, shorter ones are loaded from the presenter
      if (s.length() > 3) {
        String toSearch = s.toString();

        cityAdapter.search(toSearch);
      } else if (s.length() > 2) {
        String toSearch = s.toString();

        if (searchPresenter != null) {
          searchPresenter.loadCities(toSearch);
        }
      }
    }

    @Override public void afterTextChanged(Editable s) {
    }
  };
  private CityListAdapter.CityClickListener cityClickListener = new CityListAdapter.CityClickListener() {
    @Override
    public void onCityClick(int position, Country city) {
      // The city is stored under "city" both directly in the Intent's extras and inside a nested
      // Bundle under "data", so the caller can read it either way.
      Intent returnIntent = new Intent();

      Bundle data = new Bundle();
      data.putParcelable("city", city);

      returnIntent.putExtras(data);
      returnIntent.putExtra("data", data);
      setResult(Activity.RESULT_OK, returnIntent);
      finish();
    }
  };

  /**
   * Applies the watcher's length rule to a submitted query: more than three characters filters the
   * adapter, exactly three asks the presenter, and fewer does nothing.
   */
  private void searchCities(String s) {
    if (s.length() > 3) {
      cityAdapter.search(s);
    } else if (s.length() > 2) {
      if (searchPresenter != null) {
        searchPresenter.loadCities(s);
      }
    }
  }

  @Override
  protected void initialize(Bundle savedInstanceState) {
    // The adapter and presenter are created before the listeners are attached, because the watcher
    // and searchCities call cityAdapter.search as soon as a query passes three characters.
    cityAdapter = new CityListAdapter();
    cityAdapter.setClickListener(cityClickListener);

    searchPresenter = new CountryPresenter();
    searchPresenter.setView(cityLoadListener);

    editSearch.addTextChangedListener(searchTextWatcher);
    editSearch.setOnEditorActionListener(editorActionListener);

    rvList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    rvList.setItemAnimator(new DefaultItemAnimator());

    // The same 30dp spacing goes above and below each row, with no side insets.
    int spacing = getResources().getDimensionPixelSize(R.dimen.unit_30_dp);
    CustomItemDecorations itemDecoration = new CustomItemDecorations.Builder()
        .setDecorationType(CustomItemDecorations.DecorationType.LINEAR_VERTICAL)
        .setBottom(spacing).setTop(spacing).setLeft(0).setRight(0).build();
    rvList.addItemDecoration(itemDecoration);
    rvList.setAdapter(cityAdapter);
  }

  @OnClick public void clickBtnBack() {
    onBackPressed();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.city_list;
  }

  @Override
  protected void onCleanup() {
    if (cityAdapter != null) {
      cityAdapter.detach();
    }
    cityAdapter = null;
  }
}
